/*
 * Shows a two-part filter header: the left part opens a list of reward categories loaded from the
 * server, and the right part opens a month picker. Building the view inflates the layout, binds
 * the views, resets the state to "all categories" and the current month, attaches the adapter,
 * builds the picker, and only then wires the listeners. Picking a category or a month updates the
 * matching header title, sends the current category id and time type to sortSelectListener, and
 * closes whatever is open. Each header layout must hold a TextView title as child 0 and an arrow
 * view as child 1.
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

import com.bigkoo.pickerview.view.TimePickerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.common.R
import com.du.metastar.common.bean.AccountCategoryBean
import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.ConditionalSortBean
import com.du.metastar.common.manager.ActivityManager
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import com.du.metastar.common.utils.DateUtils

import app.util.AppUtils
import app.ad.widget.MonthPickerHelper


import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import java.util.Date

/**
 * 奖励分类与月份筛选视图
 */
class ChooseRewardTypeView : FrameLayout {

    // <editor-fold defaultstate="collapsed" desc="成员变量定义">
    private var leftSortLayout: LinearLayout? = null
    private var rightSortLayout: LinearLayout? = null

    private var conditionList: RecyclerView? = null
    private var detailText: TextView? = null

    /**
     * Called after a category tap or a month pick, always with both current values, so the
     * receiver gets the full filter state each time.
     */
    var sortSelectListener: SortSelectListener? = null

    /**
     * Holds the subscription from the latest loadCategories call; each new load replaces this
     * reference, and onDetachedFromWindow disposes only the one stored here.
     */
    private var disposable: Disposable? = null

    /**
     * Stays null if there was no usable activity when initTimePicker ran; every use is a safe
     * call, so in that case show and dismiss do nothing.
     */
    private var popupController: TimePickerView? = null

    /**
     * One pattern serves both the right-hand title and the sortTimeType value, so the two always
     * describe the same month.
     */
    private val timeFormat = "yyyy-MM"
    /**
     * Starts empty but is replaced with the current month by resetSortState during construction.
     */
    private var sortTimeType = EMPTY_STRING

    private val adapter = ConditionalSortListAdapter()

    /**
     * An empty value means "all categories", matching the orderType of the first list entry.
     */
    var categoryId = EMPTY_STRING
        private set

    /**
     * The one list instance that is passed to the adapter after every load, successful or failed.
     */
    private val categories: MutableList<ConditionalSortBean> = mutableListOf()
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造函数">
    constructor(context: Context) : super(context) {
        // This constructor inflates the layout directly; the other two go through inflateLayout,
        // and all three end in bindViews.
        bindViews(LayoutInflater.from(context).inflate(R.layout.item_choose_reward_type_view, this))
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateLayout(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        inflateLayout(context, attributeSet)
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="对外暴露的方法">
    fun setAssetType(assetType: String) {
        // Each call starts a new network request for the given asset type.
        loadCategories(assetType)
    }

    fun getSortSelectTimeType(): String {
        return sortTimeType
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="页面生命周期">
    override fun onDetachedFromWindow() {
        // Disposing on detach stops a late response from writing into the adapter after the view
        // has left the window.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        super.onDetachedFromWindow()
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="页面基本信息定义">
    private fun inflateLayout(context: Context, attributeSet: AttributeSet) {
        val inflate = LayoutInflater
            .from(context)
            .inflate(R.layout.item_choose_reward_type_view, this)

        bindViews(inflate)
    }

    /* 1-绑定视图 */
    private fun bindViews(view: View) {
        // These ids must exist in the inflated layout, because the later non-null casts of the
        // header children fail if either layout is null.
        detailText = view.findViewById(R.id.tv_tv_gsnid_oolc_detail)
        conditionList = view.findViewById(R.id.rv_show_condition_left_list)
        leftSortLayout = view.findViewById(R.id.ll_left_sort)
        rightSortLayout = view.findViewById(R.id.ll_right_sort)
        // initViews must run first: it creates popupController, and bindListeners would otherwise
        // skip the dismiss listener through its safe call.
        initViews()
        bindListeners()
        afterBind()
    }

    /* 2-绑定绑定后的逻辑 */
    private fun afterBind() {}

    /* 3-初始化视图 */
    private fun initViews() {
        // The adapter has no data yet at this point, so this call only sets the titles, categoryId
        // and the time type.
        resetSortState()

        conditionList?.adapter = adapter
        initTimePicker()
    }

    /* 4-绑定事件监听 */
    private fun bindListeners() {
        leftSortLayout?.setOnClickListener { onLeftSortClick(it) }
        rightSortLayout?.setOnClickListener { onRightSortClick(it) }
        // Rotates the right arrow back whenever the picker closes, including dismissals the header
        // buttons did not cause.
        popupController?.setOnDismissListener {
            resetRightArrow(it)
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = this@ChooseRewardTypeView.adapter.getItem(position)
                // A null orderType is treated as "", so the entry is handled as the "all
                // categories" choice.
                categoryId = bean?.orderType ?: ""
                if (categoryId == EMPTY_STRING) {
                    resetLeftText()
                } else {
                    setLeftText(bean?.name ?: EMPTY_STRING)
                }

                // Marks as chosen every item whose orderType equals the new categoryId; tapping
                // the first entry (orderType "") marks it alone.
                this@ChooseRewardTypeView.adapter.data.forEach {
                    it?.choice = it?.orderType == categoryId
                }
                this@ChooseRewardTypeView.adapter.notifyDataSetChanged()
                sortSelectListener?.onSortSelected(categoryId, sortTimeType)
                collapseList()
            }
        })
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="方法实现">
    /* 点击右边的排序操作 */
    private fun onRightSortClick(v: View) {
        // Opening or closing the month picker first hides the category list and rotates its arrow
        // back, so only one panel is open at a time.
        if (conditionList?.visibility != GONE) {
            conditionList?.visibility = View.GONE
            val leftArrow = leftSortLayout?.getChildAt(1) as View
            ObjectAnimator.ofFloat(leftArrow, "rotation", 180f, 0f)
                .setDuration(0L).start()
        }
        val title = rightSortLayout?.getChildAt(0) as TextView
        val arrow = rightSortLayout?.getChildAt(1) as View
        // Works as a toggle: showing turns the arrow to 180 degrees, and dismissing turns it back
        // to 0.
        if (popupController?.isShowing() != true) {
            popupController?.show()
            ObjectAnimator.ofFloat(arrow, "rotation", 0f, 180f)
                .setDuration(0L).start()
        } else {
            popupController?.dismiss()
            ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f)
                .setDuration(0L).start()
        }
    }

    /* 点击左边的排序操作 */
    private fun onLeftSortClick(v: View) {
        // Mirrors onRightSortClick: the picker is closed before the category list is toggled.
        if (popupController?.isShowing() == true) {
            popupController?.dismiss()
        }
        val arrow = leftSortLayout?.getChildAt(1) as View

        // The list's starting visibility comes from the layout; GONE opens it and any other value
        // closes it.
        if (conditionList?.visibility == View.GONE) {
            conditionList?.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(arrow, "rotation", 0f, 180f)
                .setDuration(0L).start()
        } else {
            conditionList?.visibility = View.GONE
            ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f)
                .setDuration(0L).start()
        }
    }

    /* 时间选择框关闭后恢复 */
    private fun resetRightArrow(obj: Any) {
        val title = rightSortLayout?.getChildAt(0) as TextView
        val arrow = rightSortLayout?.getChildAt(1) as View
        ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f)
            .setDuration(0L).start()
    }

    /**
     * Restores the defaults (all categories, current month, both panels closed) without notifying
     * sortSelectListener.
     */
    fun resetSortState() {
        resetLeftText()
        resetRightText()
        collapseList()
        adapter.data.forEach {
            it?.choice = it?.orderType == EMPTY_STRING
        }
        adapter.notifyDataSetChanged()
        categoryId = EMPTY_STRING
        // Uses the same pattern as resetRightText, so the title and the value agree right after a
        // reset.
        sortTimeType = AppUtils.digitsOnly(DateUtils.formatDateObject(Date(), timeFormat))
    }

    // <editor-fold defaultstate="collapsed" desc="初始化时间选择器">
    private fun initTimePicker() {
        if (popupController == null) {
            // The picker is bound to the activity on top of ActivityManager's stack when this view
            // is built, and it is created at most once.
            val activity = ActivityManager.getActivityStack().peek() as Activity?
            if (activity != null && !activity.isFinishing) {
                popupController = MonthPickerHelper().createMonthPicker(
                    activity,
                    object : MonthPickerHelper.TimeSelectListener<Long> {
                        override fun onTimeSelected(data: Long, timeType: String) {
                            // Formats the picked millisecond value with the pattern the picker
                            // supplies; the title shows this text, and sortTimeType keeps it after
                            // AppUtils.digitsOnly.
                            val resultDate = DateUtils.formatMillisStringWithPattern(
                                data.toString(), timeType
                            )
                            sortTimeType = AppUtils.digitsOnly(resultDate)
                            setRightText(resultDate)
                            sortSelectListener?.onSortSelected(categoryId, sortTimeType)
                            collapseList()
                        }
                    })
            }
        }
    }
    // </editor-fold>

    private fun collapseList() {
        // Closes whichever panel is open and resets its arrow; it runs after every selection and
        // on reset.
        if (conditionList?.visibility != GONE) {
            conditionList?.visibility = View.GONE
            val arrow = leftSortLayout?.getChildAt(1) as View
            ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f)
                .setDuration(0L).start()
        }

        if (popupController?.isShowing() == true) {
            popupController?.dismiss()
            val arrow = rightSortLayout?.getChildAt(1) as View
            ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f)
                .setDuration(0L).start()
        }
    }

    private fun setLeftText(text: String) {
        val title = leftSortLayout?.getChildAt(0) as TextView
        title.text = text
    }

    /* 重置左侧的标题 */
    private fun resetLeftText() {
        val title = leftSortLayout?.getChildAt(0) as TextView
        // Same resource string as the name of the first list entry, so the title matches the entry
        // chosen after a reset.
        title.text = AppUtils.getStringById(R.string.all_categories)
    }

    private fun setRightText(text: String) {
        val title = rightSortLayout?.getChildAt(0) as TextView
        title.text = text
    }

    /* 重置右侧的时间标题 */
    private fun resetRightText() {
        val title = rightSortLayout?.getChildAt(0) as TextView
        title.text = DateUtils.formatDateObject(Date(), timeFormat)
    }

    private fun loadCategories(assetType: String) {
        val paramsMap = hashMapOf<String, Any>(
            "assetType" to assetType
        )

        // The response is mapped into list entries before the scheduler transform, and only the
        // subscriber touches the adapter.
        RetrofitClient.getApiService()
            .queryUserAccountCategoryByType(paramsMap)
            .map(object : Function<BaseResponse<AccountCategoryBean?>,
                    List<ConditionalSortBean?>> {
                override fun apply(t: BaseResponse<AccountCategoryBean?>): List<ConditionalSortBean?> {
                    val bean = t.data
                    val categoryMap = bean?.categoryMap
                    // The map builds a fresh list; onNext copies it into the shared categories list,
                    // so onNext and onError both hand categories itself to the adapter.
                    val list: MutableList<ConditionalSortBean> = mutableListOf()
                    // Every load starts the list with an "all categories" entry that has an empty
                    // orderType and choice true, so after a reload that entry is marked as chosen
                    // whatever categoryId holds.
                    list.add(
                        ConditionalSortBean(
                            AppUtils.getStringById(R.string.all_categories),
                            EMPTY_STRING, true
                        )
                    )
                    // Each map entry becomes one row, with its value as the shown name and its key
                    // as the orderType; rows follow the map's iteration order.
                    categoryMap?.forEach { item ->
                        list.add(
                            ConditionalSortBean(
                                item?.value,
                                item?.key,
                                false
                            )
                        )
                    }
                    return list
                }
            })
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : Observer<List<ConditionalSortBean?>> {
                // On failure the list falls back to the single "all categories" entry, so the
                // header stays usable.
                override fun onError(e: Throwable) {
                    categories.clear()
                    categories.add(
                        ConditionalSortBean(
                            AppUtils.getStringById(R.string.all_categories),
                            EMPTY_STRING, true
                        )
                    )
                    adapter.setNewData(categories)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: List<ConditionalSortBean?>) {
                    categories.clear()
                    // filterNotNull drops null entries before they reach the adapter.
                    categories.addAll(t.filterNotNull())
                    adapter.setNewData(categories)
                }
            })
    }
    // </editor-fold>

    fun interface SortSelectListener {
        /**
         * orderType is the selected category key, empty for all categories; timeType is the digits
         * of the chosen or current month.
         */
        fun onSortSelected(orderType: String, timeType: String)
    }

    inner class ConditionalSortListAdapter :
        BaseQuickAdapter<ConditionalSortBean, BaseViewHolder>(
            R.layout.item_conditional_sort
        ),
        LoadMoreModule {

        /**
         * The enabled state of the text and the image marks the chosen row; it is refreshed by the
         * full notifyDataSetChanged after each selection.
         */
        override fun convert(helper: BaseViewHolder, item: ConditionalSortBean) {
            helper.setEnabled(R.id.tv_show_content, item?.choice == true)
                .setText(R.id.tv_show_content, item?.name)
                .setEnabled(R.id.view_show_choice_image, item?.choice == true)
            // Hides the divider on the last row only, which is why a full data refresh also
            // corrects the divider of the row that used to be last.
            if (helper.layoutPosition == data.size - 1) {
                helper.getView<View>(R.id.view_split).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.view_split).visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Empty-string marker used for the "all categories" id and for the starting values.
         */
        const val EMPTY_STRING = ""
    }
}
