/*
 * Builds a two-part filter bar: the left control opens a list of sort options fetched from the
 * server, and the right control opens a month picker. Each choice is reported to
 * sortSelectListener as an order type plus a time type. Construction inflates the layout, binds
 * the views, resets the state, starts the list request and creates the picker, all before the
 * click listeners are attached. The list and the picker are kept apart: opening one closes the
 * other, and any selection closes both through updateSortArrows. The arrow icons are the second
 * child of each sort layout and are flipped by instant rotations.
 */
package com.du.metastar.common.widget

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ad.widget.DataCallback
import app.ad.widget.createDayPicker
import com.bigkoo.pickerview.view.TimePickerView
import app.util.AppUtils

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
import com.du.metastar.common.utils.DateUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.Date

class ComputingPowerTypeView : FrameLayout {
    private var sortListView: RecyclerView? = null
    /**
     * The adapter's data starts empty and is filled only when the time sort request returns.
     */
    private val sortAdapter = ConditionalSortListAdapter()
    private var leftSortLayout: LinearLayout? = null
    private var rightSortLayout: LinearLayout? = null
    private var pickerDialog: TimePickerView? = null
    /**
     * Order type of the chosen list entry; empty means the unlimited entry, which is also the
     * value after resetState.
     */
    var sortSelectOrderType: String = ""
        private set
    /**
     * Backing list shared between the request's map step and the adapter: the map step rebuilds
     * it, and onNext hands this same list to setNewData.
     */
    private val conditionalSortItems: MutableList<ConditionalSortBean> = mutableListOf()

    /**
     * Holds the list request's subscription so onDetachedFromWindow can cancel it.
     */
    private var disposable: Disposable? = null
    private val timeFormat = "yyyy-MM"
    /**
     * Month chosen in the picker, or the current month after a reset, passed through
     * AppUtils.digitsOnly before it is reported.
     */
    var sortSelectTimeType: String = ""
        private set
    private var titleText: TextView? = null

    companion object {
        /**
         * Order type of the unlimited entry; resetState marks entries with this value as chosen.
         */
        const val EMPTY_TEXT: String = ""
    }

    constructor(context: Context) : super(context) {
        inflateView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateView(context, attrs)
    }

    fun setParamsTitle(paramsTitle: String?) {
        titleText?.text = paramsTitle
    }

    private fun inflateView(context: Context, attrs: AttributeSet?) {
        //加载基础布局视图
        val view = LayoutInflater.from(context).inflate(R.layout.item_computing_power_type_view, this)
        // Because the layout is attached to this view, the returned view is this FrameLayout, and
        // the lookups search the inflated children.
        bindViews(view)
    }

    private fun bindViews(view: View) {
        titleText = view.findViewById(R.id.tv_tv_gsnid_oolc_detail)
        sortListView = view.findViewById(R.id.rv_show_condition_left_list)
        leftSortLayout = view.findViewById(R.id.ll_left_sort)
        rightSortLayout = view.findViewById(R.id.ll_right_sort)

        // initSortViews must run before setupClickListeners, because setupPicker creates the
        // dialog there and the dismiss listener can only be attached to a dialog that already
        // exists.
        initSortViews()
        setupClickListeners()
        setupEmpty()
    }

    /**
     * 为按钮设置点击事件
     */
    private fun setupClickListeners() {
        leftSortLayout?.setOnClickListener {
            onLeftSortClick(it)
        }

        rightSortLayout?.setOnClickListener {
            onRightSortClick(it)
        }

        // Fires on every dismissal, whether from the arrow, a chosen date or updateSortArrows, so
        // the right arrow is reset in one place.
        pickerDialog?.setOnDismissListener { onPickerStateChanged(it) }

        sortAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val sortList = sortAdapter.getItem(position)
                // A null item or a null orderType falls back to empty, which is treated as the
                // unlimited choice.
                sortSelectOrderType = sortList?.orderType ?: ""

                if (sortSelectOrderType == "") {
                    resetLeftSortText()
                } else {
                    //当前点击的title
                    val selectTitle: String = sortList?.name ?: ""
                    setLeftSortText(selectTitle)
                }
                val dataList = sortAdapter.data
                dataList?.let {
                    // Marks as chosen every entry whose order type equals the selection; with
                    // unique order types exactly one stays checked, so picking the second entry
                    // clears the unlimited entry's flag.
                    for (data in it) {
                        if (data == null) continue
                        data.choice = data.orderType == sortSelectOrderType
                    }
                }
                sortAdapter.notifyDataSetChanged()
                // The listener also gets the stored month, so a list choice keeps the previously
                // chosen time.
                sortSelectListener?.onSortSelected(sortSelectOrderType, sortSelectTimeType)
                // Closes the list and the picker after a choice and returns both arrows to their
                // closed position.
                updateSortArrows()
            }
        })
    }

    private fun onLeftSortClick(view: View) {
        //更新箭头图标、选择列表、选择视图、其他选择设置等状态
        pickerDialog?.let { if (it.isShowing) pickerDialog?.dismiss() }
        // Child 1 of each sort layout is the arrow and child 0 is the label; the casts here and
        // below depend on that child order.
        val leftItemView = leftSortLayout?.getChildAt(1) as View
        val show: Boolean = sortListView?.visibility == View.GONE
        if (show) {
            sortListView?.visibility = View.VISIBLE
            // Duration 0 makes the rotation an immediate flip: 180 degrees while the list is open,
            // 0 when it is closed.
            ObjectAnimator.ofFloat(leftItemView, "rotation", 0f, 180f).setDuration(0).start()
        } else {
            sortListView?.visibility = View.GONE
            ObjectAnimator.ofFloat(leftItemView, "rotation", 180f, 0f).setDuration(0).start()
        }
    }

    private fun onRightSortClick(view: View) {
        // takeIf yields null when the list is not GONE, so the run block closes the list and
        // resets the left arrow before the picker is toggled.
        sortListView?.takeIf { it.visibility == View.GONE } ?: run {
            sortListView?.visibility = View.GONE
            val leftItemView = leftSortLayout?.getChildAt(1) as View
            ObjectAnimator.ofFloat(leftItemView, "rotation", 180f, 0f).setDuration(0).start()
        }
        val textView = rightSortLayout?.getChildAt(0) as TextView
        val rightItemView = rightSortLayout?.getChildAt(1) as View
        // A missing picker counts as not showing.
        val showPicker = pickerDialog?.isShowing != true
        if (showPicker) {
            pickerDialog?.show()
            ObjectAnimator.ofFloat(rightItemView, "rotation", 0f, 180f).setDuration(0).start()
        } else {
            // This dismissal also runs onPickerStateChanged, so the arrow is set back to 0 degrees
            // a second time.
            pickerDialog?.dismiss()
            ObjectAnimator.ofFloat(rightItemView, "rotation", 180f, 0f).setDuration(0).start()
        }
    }

    /**
     * Runs as the dismiss listener and always returns the right arrow to 0 degrees.
     */
    private fun onPickerStateChanged(state: Any?) {
        //pickerView显示&隐藏更新箭头图标
        val textView = rightSortLayout?.getChildAt(0) as TextView
        val rightItemView = rightSortLayout?.getChildAt(1) as View
        ObjectAnimator.ofFloat(rightItemView, "rotation", 180f, 0f).setDuration(0).start()
    }

    /**
     * 星选排序列表
     */
    private fun loadTimeSortList() {
        // The request is sent with an empty parameter map.
        val params = HashMap<String, Any>(1)
        RetrofitClient.getApiService().queryShortVideoSearchTime(params)
            .map { t: BaseResponse<TimeSortList> ->
                val data = t.data
                val shortVideoSearchTimeList = data?.shortVideoSearchTimeList
                // The list is rebuilt from scratch on each response: the unlimited entry comes
                // first and is chosen by default, then one entry per server item, with timeContent
                // as the label and timeType as the order type.
                conditionalSortItems.clear()
                conditionalSortItems.add(ConditionalSortBean(AppUtils.getStringById(R.string.unlimited), EMPTY_TEXT, true))
                shortVideoSearchTimeList?.let {
                    for (timeSortBean in it) {
                        conditionalSortItems.add(
                            ConditionalSortBean(
                                timeSortBean?.timeContent, timeSortBean?.timeType, false
                            )
                        )
                    }
                }
                // Returns the shared list itself, which onNext passes to the adapter.
                conditionalSortItems
            }.compose(RxSchedulers.observableIO2Main()).subscribe(object : Observer<List<ConditionalSortBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(sortItems: List<ConditionalSortBean>) {
                    sortAdapter.setNewData(conditionalSortItems)
                }

                override fun onError(e: Throwable) {
                    // On failure the list falls back to the unlimited entry alone, so the left
                    // dropdown still offers one choice.
                    conditionalSortItems.clear()
                    conditionalSortItems.add(ConditionalSortBean(AppUtils.getStringById(R.string.unlimited), EMPTY_TEXT, true))
                    sortAdapter.setNewData(conditionalSortItems)
                }

                override fun onComplete() {}
            })
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 状态初始化
    /**
     * 初始化排序视图
     */
    private fun initSortViews() {
        // resetState runs while the adapter is still empty, so its choice loop marks nothing; the
        // loaded list sets the unlimited entry as chosen by itself.
        resetState()
        sortListView?.adapter = sortAdapter
        loadTimeSortList()

        setupPicker() //时间选择器初始化
    }

    private fun resetState() {
        resetLeftSortText()
        resetRightSortText()
        updateSortArrows()
        val dataList = sortAdapter.data
        dataList?.let { d ->
            for (data in d) {
                if (data == null) continue
                data.choice = data.orderType == EMPTY_TEXT
            }
        }
        sortAdapter.notifyDataSetChanged()
        sortSelectOrderType = EMPTY_TEXT
        // The reported time starts as the current month in yyyy-MM, converted by
        // AppUtils.digitsOnly, in the same form the picker callback stores.
        sortSelectTimeType = AppUtils.digitsOnly(DateUtils.formatDateObject(Date(), timeFormat))
    }

    private fun setupEmpty() {}

    /**
     * 初始化时间规则选择器
     */
    private fun setupPicker() {
        // The picker needs a live Activity; with any other context, or with a finishing Activity,
        // it stays null and the right control never opens a dialog.
        if (pickerDialog == null) {
            val activity = context as? Activity
            if (activity != null && !activity.isFinishing) {
                pickerDialog = createDayPicker(activity, object : DataCallback<Long> {
                    override fun onData(data: Long) {
                        // The callback gives a millisecond value; the label shows its yyyy-MM
                        // text, while the listener receives the digitsOnly form.
                        val content = DateUtils.formatMillisStringWithPattern(data.toString(), timeFormat)
                        sortSelectTimeType = AppUtils.digitsOnly(content) //转换格式：回调数据content
                        setRightSortText(content)
                        // Reported with the current order type, so changing the month keeps the
                        // list choice.
                        sortSelectListener?.onSortSelected(sortSelectOrderType, sortSelectTimeType)
                        updateSortArrows()
                    }
                })
            }
        }
    }

    /**
     * 更新箭头图标、选择列表、选择视图、其他选择设置等状态
     */
    private fun updateSortArrows() {
        // Any visibility other than GONE, including INVISIBLE, counts as open and is closed here.
        if (sortListView?.visibility != View.GONE) {
            sortListView?.visibility = View.GONE
            val view = leftSortLayout?.getChildAt(1) as View
            ObjectAnimator.ofFloat(view, "rotation", 180f, 0f).setDuration(0).start()
        }
        //关闭日期选择器
        if (pickerDialog?.isShowing == true) {
            // Dismissing also runs the dismiss listener, which resets the same arrow again.
            pickerDialog?.dismiss()
            val rightItemView = rightSortLayout?.getChildAt(1) as View
            ObjectAnimator.ofFloat(rightItemView, "rotation", 180f, 0f).setDuration(0).start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels a pending list request so that its callbacks do not touch the adapter after the
        // view leaves the window.
        disposable?.let { if (!it.isDisposed) it.dispose() }
        super.onDetachedFromWindow()
    }

    private fun setLeftSortText(text: String) {
        val textView = leftSortLayout?.getChildAt(0) as TextView
        textView.text = text
    }

    private fun setRightSortText(text: String) {
        val textView = rightSortLayout?.getChildAt(0) as TextView
        textView.text = text
    }

    private fun resetLeftSortText() {
        val textView = leftSortLayout?.getChildAt(0) as TextView
        textView.text = AppUtils.getStringById(R.string.unlimited)
    }

    private fun resetRightSortText() {
        val textView = rightSortLayout?.getChildAt(0) as TextView
        // Shows the current month as yyyy-MM, the same month that resetState stores in
        // sortSelectTimeType.
        textView.text = DateUtils.formatDateObject(Date(), timeFormat)
    }

    /**
     * As an inner class, the adapter holds a reference to its enclosing view.
     */
    inner class ConditionalSortListAdapter :
        BaseQuickAdapter<ConditionalSortBean, BaseViewHolder>(R.layout.item_conditional_sort), LoadMoreModule {
        override fun convert(helper: BaseViewHolder, item: ConditionalSortBean) {
            // Both the label and the check image are enabled only for chosen entries, so the
            // enabled state is what marks the chosen row.
            helper.setEnabled(
                R.id.tv_show_content, item != null && item.choice
            ).setText(R.id.tv_show_content, item?.name).setEnabled(
                R.id.view_show_choice_image, item != null && item.choice
            )
        }
    }

    /**
     * 选中回调
     */
    var sortSelectListener: SortSelectListener? = null

    /**
     * Receives both current values after every list or month choice; an empty orderType means the
     * unlimited entry.
     */
    interface SortSelectListener {
        fun onSortSelected(orderType: String, timeType: String)
    }
}
