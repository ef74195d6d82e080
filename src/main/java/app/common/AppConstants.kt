/*
 * Holds app-wide literals in one object: string and integer codes, order-operation keys, chart
 * interval and indicator keys, date patterns, MIME wildcards and label text. Most members are
 * const, so their values are inlined where they are read and never touch the object itself; the
 * other vals and getters run only when first reached. The non-const fields fileProviderAuthority
 * and serviceAvailable are computed once, when the object is first initialized, from AppUtils,
 * while the hex-backed getters decode their text again on every read. Several names share one
 * value, such as code100, code100b and code100c, so each must be changed separately.
 */
package app.common

import app.util.AppUtils
import com.du.metastar.common.utils.HexUtils
import com.du.metastar.common.utils.LocaleManager
import java.util.Locale

object AppConstants {
    /**
     * Values in blocks like this are strings, not numbers, so they must be compared with string
     * equality against string fields; compared as text, rankTen ("10") sorts before rankNine
     * ("9").
     */
    const val rankNine="9";
    const val entryFour="4";
    const val sceneTwo="2";
    const val rankTen="10";
    const val scoreOne="1";
    const val tabOne="1";
    const val optionSix="6";
    const val scoreTwo="2";
    const val tabTwo="2";
    const val optionSeven="7";
    const val scoreThree="3";
    const val tabThree="3";
    const val scoreFour="4";
    const val sortTwo="2";
    const val scoreFive="5";
    const val code100 = 100;
    const val sortThree="3";
    const val code20 = 20;
    const val code300=300;
    const val code101=101;
    /**
     * This is a plain val rather than const, so reading it initializes the object and runs the
     * AppUtils calls behind fileProviderAuthority and serviceAvailable.
     */
    val frozenDetailLabel="冻结明细";
    const val ruleZero="0";
    const val code102 = 102;
    val exchangeDetailLabel="可兑换明细";
    const val year2012=2012;
    const val year2011 = 2011
    /**
     * Decodes the hex literal through HexUtils on each access; nothing is cached, so every read
     * builds a new String.
     */
    val localizedTitle:String
        get(){
            return  HexUtils.hexToString("5450e992b1e58c85");
        }
    val localizedLabel:String
        get(){
            return  HexUtils.hexToString("e79fbfe6b1a0");
        }
    /**
     * Uses the same hex literal as localizedCaption, so both getters always yield equal text, but
     * editing one literal leaves the other unchanged.
     */
    val localizedHint:String
        get(){
            return  HexUtils.hexToString("E68F90E58F96E588B0E993BEE4B88A");
        }
    val localizedCaption:String
        get(){
            return  HexUtils.hexToString("E68F90E58F96E588B0E993BEE4B88A");
        }
    // Picks the text matching the current app locale, simplified Chinese otherwise
    val localeDependentText:String
        get(){
            // Matching uses Locale equality, which compares language, country and variant exactly:
            // an app locale of en_US is not Locale.ENGLISH, and zh_HK is not
            // Locale.TRADITIONAL_CHINESE (zh_TW), so both fall through to the last branch.
            val currentLocale = LocaleManager.getAppLocale()
            if(currentLocale== Locale.ENGLISH)
            return HexUtils.hexToString("636f696e73");
            // This branch and the final else decode the same literal, so only the English and
            // traditional Chinese checks change the result.
            if(currentLocale== Locale.SIMPLIFIED_CHINESE)
                return HexUtils.hexToString("E98791E5B881");
            else if(currentLocale== Locale.TRADITIONAL_CHINESE)
                return HexUtils.hexToString("e98791e5b9a3");
            else
                return HexUtils.hexToString("E98791E5B881");
        }
    val diamondName:String
        get(){
           return "金钻"
        }
    /**
     * Returns the same literal as the magicPowerLabel constant, but as a getter it is not a
     * compile-time constant and cannot be used where one is required.
     */
    val magicPowerName:String
        get(){
            return "魔力"
        }
    const val year2013 = 2013
    const val year2014 = 2014
    const val code102b = 102
    /**
     * Built once, from the package name plus the fixed suffix, when the object initializes;
     * because it is a var, any later assignment changes it for every reader in the process.
     */
    var fileProviderAuthority=AppUtils.getPackageName()+".sa_fileprovider";
    /**
     * Captured once at initialization as the negation of AppUtils.isOnlineEnv(): it is true only
     * outside the online environment and is not refreshed if that environment changes later in the
     * process.
     */
    val serviceAvailable= !AppUtils.isOnlineEnv();

    const val categoryTwo="2";
    const val formatOne="1";
    const val loginTypeEmail="email";
    const val loginTypePhone="phone";
    const val environmentTest="test";
    const val environmentOnline="online";
    const val levelCodeZero=0;
    const val code0=0;
    const val flagZero=0;
    const val flagOne=1;
    const val variantOne="1";
    const val sideOne=1;
    const val variantMinusOne="-1";
    const val placeholderPhi="ΦΦ";
    const val targetOne="1";
    const val roleOne="1";
    const val targetTwo="2";
    const val roleTwo="2";
    const val roleThree="3";
    const val roleFour="4";
    const val countOne=1;
    const val sideTwo=2;

    const val tierOne="1";
    const val tierTwo="2";
    const val actionOne="1";
    const val actionThree="3";
    const val stepZero="0";
    const val styleOne="1";
    const val actionTwo="2";
    const val levelCodeOne=1;
    const val levelCodeTwo=2;
    const val levelCodeThree=3;
    const val stepTwo="2";
    const val choiceOne="1";
    const val kindOne="1";
    const val choiceTwo="2";
    const val switchOne="1";
    const val formatTwo="2";
    const val categoryOne="1";
    const val channelTwo="2";
    const val channelFour="4";
    const val sectionOne="1";
    const val sectionTwo="2";
    const val stateOne="1";
    const val gradeZero="0";
    const val sectionThree="3";
    const val stateTwo="2";
    const val gradeTwo="2";
    const val displayThree="3";
    const val stateThree="3";
    const val stageOne="1";
    const val displayTwo="2";
    const val modeOne="1";
    const val queryZero="0";
    const val modeTwo="2";
    const val phaseZero="0";
    const val queryOne="1";
    const val levelOne="1";
    const val phaseOne="1";
    const val queryThree="3";
    const val levelTwo="2";
    const val phaseTwo="2";
    const val viewOne="1";
    const val viewTwo="2";
    const val phaseThree="3";
    const val phaseFour="4";
    const val viewZero="0";
    const val rankFour="4";
    const val itemOne="1";
    const val itemTwo="2";
    const val rankFive="5";
    const val sourceOne="1";
    const val itemThree="3";
    const val rankSix="6";
    const val sourceTwo="2";
    const val itemFour="4";
    const val rankSeven="7";
    const val sourceThree="3";
    const val entryOne="1";
    const val rankEight="8";
    const val entryThree="3";
    /**
     * blankString and emptyString both hold the empty string, just as code100b and code100c repeat
     * code100's value.
     */
    const val blankString="";
    const val emptyString="";
    const val code100c=100;
    const val code20b=20;
    const val typeZero=0;
    const val typeOne=1;
    const val statusZero=0;
    const val statusOne=1;
    const val code2=2;
    const val code3=3;
    const val code5=5;
    const val code6=6;
    const val code8=8;
    const val code10=10;
    const val code100b=100;
    const val code101b=101;
    /**
     * These are Long-typed, unlike code60, so they can be passed where a Long is expected without
     * conversion.
     */
    const val tenSeconds=10L;
    const val sixtySeconds=60L;
    const val code60=60;
    /**
     * Each key is its constant name written in snake_case, letter for letter; for example,
     * orderOperationToPay is "order_operation_to_pay".
     */
    const val orderOperationHereIsAnOrder="order_operation_here_is_an_order";
    const val orderOperationNoAction="order_operation_no_action";
    const val orderOperationApplyForAfterSales="order_operation_apply_for_after_sales";
    const val orderOperationToPay="order_operation_to_pay";
    const val orderOperationCancelOrder="order_operation_cancel_order";
    const val orderOperationDeleteOrder="order_operation_delete_order";
    const val orderOperationConfirmReceipt="order_operation_confirm_receipt";
    const val orderOperationLogistic="order_operation_logistic";
    const val orderOperationViewLogistics="order_operation_view_logistics";
    const val orderOperationRefunding="order_operation_refunding";
    const val orderOperationRefund="order_operation_refund";
    const val orderOperationRefundComplete="order_operation_refund_complete";
    const val orderOperationReturnGoods="order_operation_return_goods";
    const val orderOperationRefundingReturning="order_operation_refunding_returning";
    const val orderOperationRefundReturnComplete="order_operation_refund_return_complete";
    const val orderOperationContactCustomerService="order_operation_contact_customer_service";
    const val openVideoAdKey="open_video_ad";
    const val code1b=1;
    /**
     * Wildcard MIME types match any subtype; mimeTypeVideo, for example, covers video/mp4.
     */
    const val mimeTypeVideo="video/*";
    const val mimeTypeImage="image/*";
    const val mimeTypeAudio="audio/*";
    const val day="day";
    const val sml="sml";
    const val min1="min1";
    const val min5="min5";
    const val min15="min15";
    const val min30="min30";
    const val min60="min60";
    const val hour="hour";
    const val week="week";
    const val month="month";
    /**
     * In these patterns uppercase MM is the month; in standard Java date pattern syntax, lowercase
     * mm would mean minutes.
     */
    const val datePatternYearMonth="yyyy-MM";
    const val datePatternYearMonthDay="yyyy-MM-dd";
    const val datePatternMonthDay="MM-dd";
    const val maintenanceLabel= "维护中";

    const val umengAppId="YOUR_APP_ID"
    const val umengChannelKey="UMENG_CHANNEL";
    const val backgroundWhite="background_white";
    const val backgroundBlack="background_black";
    const val energyLabel= "能量";
    const val magicPowerLabel= "魔力";
    const val comingSoonLabel="即将开放";
    const val wechatAppId="YOUR_WECHAT_APP_ID";
    const val apkPath="/apk";
    const val developStarPath="/DevelopStar";
    const val code1=1;
    const val kindTwo="2";
    const val baiPiShuKey="bai_pi_shu";
    const val productStatusKey="product_status";
    const val mineLiveListPage="mine_live_list";
    const val supportPhone="13000000000";
    const val appTypeKey="appType";
    const val choiceCompanyKey="choice_company";
    const val showReturnReasonKey="show_return_reason";
    const val limitTwo="2";
    const val addImageKey="ADD_IMAGE";
    /**
     * Indicator keys differ in case: ma and boll are lowercase, while MACD and the rest are
     * uppercase. String equality is case sensitive, so "MA" would not equal maKey.
     */
    const val maKey="ma";
    const val bollKey="boll";
    const val noneKey="NONE";
    const val macdKey="MACD";
    const val kdjKey="KDJ";
    const val rsiKey="RSI";
    const val wrKey="WR";
    const val klineKey="KLine";
    const val timeKey="time";
    const val code103=103;
    const val code104=104;
    const val code105=105;
    const val code106=106;
    const val code107=107;
    const val code108=108;
    const val countTen=10;
    /**
     * Because this is const, its value is inlined at each use, so code that reads it must be
     * recompiled after a change.
     */
    const val featureEnabled=false;
    const val ruleOne="1";
    const val ruleTwo="2";
    const val ruleThree="3";
    const val filterTwo="2";
    const val filterOne="1";
    const val stepOne="1";
    const val styleTwo="2";
    const val rankHundred="100";
}
