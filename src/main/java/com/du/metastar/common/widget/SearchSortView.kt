/*
 * Builds a two-part sort bar: a left dropdown that picks the order (latest or most likes) and a
 * right dropdown that picks a time range, each shown as a RecyclerView under a header
 * LinearLayout. Any constructor inflates the layout and runs bindViews, which attaches the
 * adapters, wires the header and item clicks, then fills the lists: the order list locally and the
 * time list from a network call, with a fixed list if that call fails. The current choice lives in
 * sortOrderType and sortTimeType. Item clicks update it, mark the matching rows, report both
 * values to sortSelectListener and collapse both lists.
 */
package com.du.metastar.common.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.common.R
import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.ConditionalSortBean
import com.du.metastar.common.bean.TimeSortList
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import app.util.AppUtils

/**
 * Each header layout must hold a TextView title at child 0 and an arrow view at child 1, because
 * every label and arrow update reaches them by index.
 */
class SearchSortView:FrameLayout {
    /**
     * Called after every item click in either list with the current order and time values, but not
     * by resetSelection.
     */
    var sortSelectListener: OnSortSelectListener? = null

    companion object {
        // 排序类型常量 ========================================
        /** 按最新发布时间排序 */
        const val ORDER_LATEST = "1"

        /** 按最多点赞数排序 */
        const val ORDER_LIKES = "2"

        // 时间筛选常量 ========================================
        /** 不限时间 */
        const val TIME_UNLIMITED = ""

        /** 最近1天 */
        const val TIME_ONE_DAY = "1"

        /** 最近7天 */
        const val TIME_ONE_WEEK = "2"

        /** 最近半年 */
        const val TIME_HALF_YEAR = "3"
    }

    /**
     * Kotlin runs the property initializers before this body, so the adapters and default
     * selection exist when bindViews uses them; the other two constructors reach the same
     * bindViews through initView.
     */
    constructor(context: Context) : super(context) {
        bindViews(LayoutInflater.from(context).inflate(R.layout.item_search_sort_view, this))
    }
    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        initView(context,attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }
    private var leftRecyclerView: RecyclerView? = null
    private var rightRecyclerView: RecyclerView? = null

    private val leftAdapter: ConditionalSortListAdapter = ConditionalSortListAdapter()
    private val rightAdapter: ConditionalSortListAdapter = ConditionalSortListAdapter()

    private var leftSortLayout: LinearLayout? = null
    private var rightSortLayout: LinearLayout? = null

    private var disposable: Disposable? = null

    // 当前选中状态 ========================================
    private var sortOrderType: String = ORDER_LATEST
    /**
     * Read-only view of the current order choice, so outside code can read it without being able
     * to set it.
     */
    val sortSelectOrderType: String get() = sortOrderType
    private var sortTimeType = TIME_UNLIMITED
    val sortSelectTimeType: String get() = sortTimeType

    /**
     * Backing lists that are cleared and refilled in place, so each reload reuses the same list
     * instance.
     */
    private val orderSortItems: MutableList<ConditionalSortBean?> = ArrayList<ConditionalSortBean?>()
    private val timeSortItems: MutableList<ConditionalSortBean?> = ArrayList<ConditionalSortBean?>()


    /**
     * Inflating with this as the root attaches the layout to the view and returns the view itself,
     * which bindViews then searches for its children.
     */
    private fun initView(context: Context,attrs: AttributeSet) {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.item_search_sort_view, this)
        bindViews(root);
    }

    private fun bindViews(root: View) {

        leftRecyclerView = root.findViewById(R.id.rv_show_condition_left_list)
        rightRecyclerView = root.findViewById(R.id.rv_show_condition_right_list)

        leftSortLayout = root.findViewById(R.id.ll_left_sort)
        rightSortLayout = root.findViewById(R.id.ll_right_sort)

        // Adapters are attached before the data loads, so the first rows take their choice flags
        // from the beans as built, with the first entry of each list set true.
        setupAdapters();
        bindListeners();
        loadSortData();
    }

    /**
     * Hides any open list and turns its arrow back to 0 degrees. Zero-duration animators make the
     * rotation instant; the enabled state of the titles is left as it is.
     */
    private fun collapseLists() { // 统一收起处理
        if (leftRecyclerView?.visibility != View.GONE) {
            leftRecyclerView?.visibility = View.GONE
            val arrow = leftSortLayout!!.getChildAt(1)
            ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f).setDuration(0).start()
        }

        if (rightRecyclerView?.visibility != View.GONE) {
            rightRecyclerView?.visibility = View.GONE
            val arrow = rightSortLayout!!.getChildAt(1)
            ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f).setDuration(0).start()
        }
    }

    /**
     * Only one dropdown is open at a time. Closing the right list here also puts its title and
     * arrow back to the time state: enabled only when a time filter other than TIME_UNLIMITED is
     * chosen.
     */
    private fun toggleLeftList(view: View?) {
        // 自动收起右侧
        if (rightRecyclerView?.visibility != View.GONE) {
            rightRecyclerView?.visibility = View.GONE
            val rightArrow = rightSortLayout!!.getChildAt(1)
            ObjectAnimator.ofFloat(rightArrow, "rotation", 180f, 0f).setDuration(0).start()
            (rightSortLayout!!.getChildAt(0) as TextView).setEnabled(sortTimeType != TIME_UNLIMITED)
            rightArrow.isEnabled = sortTimeType != TIME_UNLIMITED
        }

        // 切换左侧可见性
        val arrow = leftSortLayout!!.getChildAt(1)
        // The arrow points up (180) while the list is open and down (0) while closed.
        if (leftRecyclerView?.visibility == View.GONE) {
            leftRecyclerView?.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(arrow, "rotation", 0f, 180f).setDuration(0).start()
        } else {
            leftRecyclerView?.visibility = View.GONE
            ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f).setDuration(0).start()
        }
    }

    /**
     * While the time list is open its header is always enabled. Once closed, it is enabled only if
     * a time filter is active; with sortTimeType "" it goes back to disabled.
     */
    private fun toggleRightList(view: View?) {
        // 自动收起左侧
        if (leftRecyclerView?.visibility != View.GONE) {
            leftRecyclerView?.visibility = View.GONE
            ObjectAnimator.ofFloat(leftSortLayout!!.getChildAt(1), "rotation", 180f, 0f).setDuration(0).start()
        }

        // 切换右侧可见性
        val title = rightSortLayout!!.getChildAt(0) as TextView
        val arrow = rightSortLayout!!.getChildAt(1)
        if (rightRecyclerView?.visibility == View.GONE) {
            rightRecyclerView?.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(arrow, "rotation", 0f, 180f).setDuration(0).start()
            title.setEnabled(true)
            arrow.isEnabled = true
        } else {
            rightRecyclerView?.visibility = View.GONE
            ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f).setDuration(0).start()
            title.setEnabled(sortTimeType != TIME_UNLIMITED)
            arrow.isEnabled = sortTimeType != TIME_UNLIMITED
        }
    }

    private fun loadSortData() {
        setConditionalSortList(buildOrderSortItems())
        loadTimeSortList();
    }

    /**
     * The time entries come from the server, with an "unlimited" entry always placed first and
     * pre-selected. The Disposable is kept so onDetachedFromWindow can cancel a request that has
     * not finished.
     */
    private fun loadTimeSortList() {
        val params = HashMap<String, Any>(1)
        val call = RetrofitClient.getApiService().queryShortVideoSearchTime(params)

        // This map rebuilds the shared timeSortItems field and returns that same instance, which
        // is why onNext can hand timeSortItems straight to the adapter.
        call.map(object : Function<BaseResponse<TimeSortList>, MutableList<ConditionalSortBean?>> {
            override fun apply(baseResponse: BaseResponse<TimeSortList>): MutableList<ConditionalSortBean?> {
                val timeSortListBean: TimeSortList? = baseResponse.data
                val list = timeSortListBean?.shortVideoSearchTimeList

                timeSortItems.clear()
                timeSortItems.add(
                    ConditionalSortBean(
                        AppUtils.getStringById(R.string.unlimited),
                        TIME_UNLIMITED,
                        true
                    )
                )

                // A missing data body or list leaves only the "unlimited" entry. A null element
                // still adds a row, with a null name and type.
                if (list != null) {
                    for (bean in list) {
                        timeSortItems.add(ConditionalSortBean(bean?.timeContent, bean?.timeType, false))
                    }
                }
                return timeSortItems;
            }
        }).compose(RxSchedulers.observableIO2Main<MutableList<ConditionalSortBean?>>()).subscribe(object :
            Observer<MutableList<ConditionalSortBean?>> {
            override fun onSubscribe(d: Disposable) {
                disposable= d
            }

            override fun onNext(conditionalSortBeans: MutableList<ConditionalSortBean?>) {
                rightAdapter.setNewData(timeSortItems);
            }

            // When the request fails, a fixed list is used instead: unlimited, then codes "1", "2"
            // and "3", the same values as TIME_ONE_DAY, TIME_ONE_WEEK and TIME_HALF_YEAR, with
            // unlimited pre-selected.
            override fun onError(e: Throwable) {
                timeSortItems.clear()
                timeSortItems.add(ConditionalSortBean(AppUtils.getStringById(R.string.unlimited), TIME_UNLIMITED, true))
                timeSortItems.add(ConditionalSortBean(AppUtils.getStringById(R.string.in_one_day), "1", false))
                timeSortItems.add(ConditionalSortBean(AppUtils.getStringById(R.string.within_a_week), "2", false))
                timeSortItems.add(ConditionalSortBean(AppUtils.getStringById(R.string.Within_half_a_year), "3", false))
                rightAdapter.setNewData(timeSortItems)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Replaces the order rows as given. The current sortOrderType and the left label stay as they
     * are, so the caller must set the choice flags on the beans.
     */
    fun setConditionalSortList(conditionalSortList:MutableList<ConditionalSortBean?>) {
        leftAdapter.setNewData(conditionalSortList)
    }

    private fun setupAdapters() {
        // When this runs from bindViews both adapters are still empty, so only the labels, the
        // collapsed lists and the two default values take effect.
        resetSelection();
        leftRecyclerView?.adapter = leftAdapter
        rightRecyclerView?.adapter = rightAdapter
    }

    private fun bindListeners() {

        leftSortLayout?.setOnClickListener(View.OnClickListener { v: View? -> toggleLeftList(v) })
        rightSortLayout?.setOnClickListener(View.OnClickListener { v: View? -> toggleRightList(v) })

        leftAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item: ConditionalSortBean? = leftAdapter.getItem(position)
                // A row with a null orderType falls back to ORDER_LATEST, which shows the default
                // "latest release" label instead of the row's name.
                sortOrderType = item?.orderType ?: ORDER_LATEST
                if (sortOrderType == ORDER_LATEST) {
                    setDefaultLeftLabel()
                } else {
                    setLeftSortLabel(item?.name ?: "")
                }

                // 更新选中状态
                leftAdapter.data.forEach {
                    it?.choice = it?.orderType == sortOrderType
                }
                leftAdapter.notifyDataSetChanged()

                sortSelectListener?.onSortSelected(sortOrderType, sortTimeType)
                collapseLists()
            }
        })

        rightAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item: ConditionalSortBean? = rightAdapter.getItem(position)
                // Time rows store their code in the orderType field. Picking the "" row clears the
                // label and disables the header, while picking "2", for example, shows that row's
                // name in an enabled header.
                sortTimeType = item?.orderType ?: TIME_UNLIMITED
                if (sortTimeType == TIME_UNLIMITED) {
                    resetRightLabel()
                } else {
                    setRightSortLabel(item?.name ?: "")
                }
                // 更新选中状态
                rightAdapter.data.forEach {
                    it?.choice = it?.orderType == sortTimeType
                }
                rightAdapter.notifyDataSetChanged()

                sortSelectListener?.onSortSelected(sortOrderType, sortTimeType)
                collapseLists()
            }
        })


    }

    private fun setLeftSortLabel(text: String?) {
        (leftSortLayout!!.getChildAt(0) as TextView).setText(text)
        (leftSortLayout!!.getChildAt(0) as TextView).setEnabled(true)
        leftSortLayout!!.getChildAt(1).setEnabled(true)
    }

    private fun setDefaultLeftLabel() {
        (leftSortLayout!!.getChildAt(0) as TextView).setText(AppUtils.getStringById(R.string.latest_release))
        (leftSortLayout!!.getChildAt(0) as TextView).setEnabled(true)
        leftSortLayout!!.getChildAt(1).setEnabled(true)
    }

    private fun setRightSortLabel(text: String?) {
        (rightSortLayout!!.getChildAt(0) as TextView).setText(text)
        (rightSortLayout!!.getChildAt(0) as TextView).setEnabled(true)
        rightSortLayout!!.getChildAt(1).setEnabled(true)
    }

    private fun resetRightLabel() {
        (rightSortLayout!!.getChildAt(0) as TextView).setText("")
        (rightSortLayout!!.getChildAt(0) as TextView).setEnabled(false)
        rightSortLayout!!.getChildAt(1).setEnabled(false)
    }
    /**
     * Returns to "latest release" with no time filter, marks the matching rows and closes both
     * lists. It does not notify sortSelectListener.
     */
    fun resetSelection() {
        setDefaultLeftLabel()
        resetRightLabel()
        collapseLists()

        leftAdapter.data.forEach {
            it?.choice = it?.orderType == ORDER_LATEST
        }
        leftAdapter.notifyDataSetChanged()

        rightAdapter.data.forEach {
            it?.choice = it?.orderType == TIME_UNLIMITED
        }
        rightAdapter.notifyDataSetChanged()

        sortOrderType = ORDER_LATEST
        sortTimeType = TIME_UNLIMITED
    }

    /**
     * The first row, latest release, is pre-selected to match the starting value of sortOrderType.
     */
    private fun buildOrderSortItems(): MutableList<ConditionalSortBean?> {
        orderSortItems.clear()
        orderSortItems.add(ConditionalSortBean(AppUtils.getStringById(R.string.latest_release), ORDER_LATEST, true))
        orderSortItems.add(ConditionalSortBean(AppUtils.getStringById(R.string.most_likes), ORDER_LIKES, false))
        return orderSortItems
    }

    /**
     * Cancels a time-list request that is still running, so its callbacks do not touch the
     * adapters after the view has left the window.
     */
    override fun onDetachedFromWindow() {
        // 取消未完成的订阅
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose();
        }
        super.onDetachedFromWindow()
    }
    /**
     * Inner class, so it can be built in the outer view's property initializers.
     */
    inner class ConditionalSortListAdapter :BaseQuickAdapter<ConditionalSortBean?, BaseViewHolder>(R.layout.item_conditional_sort), LoadMoreModule{
        /**
         * A row's text and choice image are both enabled only when the bean's choice is true; a
         * null bean or null choice counts as false.
         */
        override fun convert(helper: BaseViewHolder, item: ConditionalSortBean?) {
            helper.setEnabled(R.id.tv_show_content,item?.choice?:false).setText(R.id.tv_show_content,item?.name)
                .setEnabled(R.id.view_show_choice_image,item?.choice?:false);
        }

    }

    /**
     * The time values that can arrive are those of the loaded time rows: "" for unlimited, or
     * whatever codes the server or the fallback list supplies.
     */
    interface OnSortSelectListener {
        /**
         * 当选中状态改变时触发
         * @param orderType 排序类型：[SearchSortView.ORDER_LATEST]/[SearchSortView.ORDER_LIKES]
         * @param timeType 时间筛选：[SearchSortView.TIME_UNLIMITED]/...
         */
        fun onSortSelected(orderType: String, timeType: String)
    }
}
