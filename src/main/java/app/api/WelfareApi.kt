/*
 * Groups the daily-welfare, task-award, asset and airdrop calls on the shared Retrofit service.
 * Each one returns an Observable composed with RxSchedulers.observableIO2Main(). Some calls send a
 * parameter map, while getCirculation, getAirdrop and getAccountInfo take no arguments.
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.CommonPageInfo
import com.du.metastar.common.bean.TaskAwardBean
import com.du.metastar.common.bean.WelfareDaily
import com.du.metastar.common.bean.WelfareDailyInfo
import com.du.metastar.common.beans.AirdropBean
import com.du.metastar.common.beans.CirculationBean
import com.du.metastar.common.beans.PropertyListBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import com.du.metastar.common.bean.EmptyBean
import base.BaseApiService

class WelfareApi : BaseApiService() {
    fun getWelfareDailyInfo(welfareDailyId:Int):    Observable<BaseResponse<WelfareDailyInfo<WelfareDaily>>>? {
        val map = HashMap<String?, Any?>()
        // The id goes to the addWelfareDailyTask endpoint, and the reply is read as
        // WelfareDailyInfo.
        map["welfareDailyId"] = welfareDailyId
        return RetrofitClient.getApiService()
            .addWelfareDailyTask(map).compose(RxSchedulers.observableIO2Main())
    }

    fun getCirculation():Observable<BaseResponse<CirculationBean>>?{
        // No parameters are sent.
        return RetrofitClient.getApiService().queryCirculation().compose(RxSchedulers.observableIO2Main())
    }
    fun getTaskAward(taskId:Int): Observable<BaseResponse<TaskAwardBean?>> {
        val map = HashMap<String, Any?>()
        // The task id is sent under the welfareDailyId key, the same key getWelfareDailyInfo uses.
        map["welfareDailyId"] = taskId
        return RetrofitClient.getApiService().sendWelfareDailyAward(map).compose(RxSchedulers.observableIO2Main())
    }

    fun getPropertyByType(assetType:Int): Observable<BaseResponse<PropertyListBean>>? {
        val map = HashMap<String?, Any?>()
        // This sends a single asset type to queryUserAccountByType, while getPropertyListByTypes
        // sends a list.
        map["assetType"] = assetType
        return RetrofitClient.getApiService()
            .queryUserAccountByType(map).compose(RxSchedulers.observableIO2Main())
    }

    fun getPropertyListByTypes(assetTypeList:Array<Int>):  Observable<BaseResponse<PropertyListBean>>? {
        val map = HashMap<String?, Any?>()
        // This uses the same key and endpoint as AssetListApi and PropertyApi.
        map["assetTypeList"] = assetTypeList
        return RetrofitClient.getApiService()
            .queryAccountListByUserId(map).compose(RxSchedulers.observableIO2Main())

    }
    fun getAirdrop(): Observable<BaseResponse<AirdropBean>>? {
        // No parameters are sent.
        return RetrofitClient.getApiService()
            .queryAirdrop().compose(RxSchedulers.observableIO2Main())
    }

    fun getAccountInfo():  Observable<BaseResponse<EmptyBean>>?{
        // Calls sendWsm with no arguments. The reply type is EmptyBean, so only success or failure
        // is of use.
        return RetrofitClient.getApiService().sendWsm().compose(RxSchedulers.observableIO2Main())
    }

    fun getWelfareList() : Observable<BaseResponse<CommonPageInfo<WelfareDaily>>>?{
        val map = HashMap<String?, Any?>()
        // Page 1 with a page size of Integer.MAX_VALUE asks for the whole list in one request
        // instead of paging.
        map["pageNo"] = 1
        map["pageSize"] = Integer.MAX_VALUE
        return RetrofitClient.getApiService()
            .queryWelfareDailyList(map).compose(RxSchedulers.observableIO2Main())
    }

}
