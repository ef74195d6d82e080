/*
 * A rounded search bar made of a back icon, a text field, a clear icon and a search button,
 * inflated into this FrameLayout and wired to a SearchListener for back, clear and search events.
 * The attribute constructors read the custom hint before inflating, so initViews can choose
 * between that hint and a default string. A text watcher keeps the clear icon hidden while the
 * trimmed input is blank, and the search button passes on only non-blank trimmed text. The click
 * handlers read the listener when they fire, so a listener set through setOnSearchListener after
 * construction still receives events.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.utils.DrawableHelper

class SearchViewNoTheme : FrameLayout {

  private var backView: ImageView? = null
  private var rootLayout: LinearLayout? = null
  private var searchEditText: EditText? = null
  private var searchButton: TextView? = null
  private var deleteView: ImageView? = null
  private var hintText: String? = null
  /**
   * Read by every click handler when it fires, so it is null until setOnSearchListener is called
   * and any events before then are dropped.
   */
  private var searchListener: SearchListener? = null

  /**
   * No attribute set is given here, so hintText stays null and the default search hint is shown.
   */
  constructor(context: Context) : super(context) {
    initLayout(context, null)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    // Must run before initLayout, because initViews reads hintText to pick the hint.
    readAttributes(context, attrs)
    initLayout(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    readAttributes(context, attrs)
    initLayout(context, attrs)
  }

  private fun initLayout(context: Context, attrs: AttributeSet?) {
    val root = LayoutInflater.from(context).inflate(R.layout.item_search_view_no_theme, this)
    initViews(root)
  }

  private fun initViews(root: View) {
    backView = root.findViewById(R.id.iv_search_back)
    searchEditText = root.findViewById(R.id.et_search)
    searchButton = root.findViewById(R.id.tv_search)
    deleteView = root.findViewById(R.id.iv_delete_search)
    rootLayout = root.findViewById(R.id.ll_root)
    rootLayout?.background = DrawableHelper.createGradientDrawable(null, null,
        AppUtils.getCardColorRes(), R.dimen.qb_px_1, R.color.color_e3e3e3, R.dimen.qb_px_100)
    searchButton?.background = DrawableHelper.createGradientDrawable(
        R.color.tv_color_FF6E4D,
        R.color.color_fc1849, null, null, null, R.dimen.qb_px_100)
    if (TextUtils.isEmpty(hintText)) {
      searchEditText?.hint = AppUtils.getStringById(R.string.search_you_like_product)
    } else {
      searchEditText?.hint = hintText
    }
    backView?.setOnClickListener { searchListener?.onBack() }
    deleteView?.setOnClickListener {
      // Clearing the text fires the watcher, which hides this icon before onClose is reported.
      searchEditText?.setText("")
      searchListener?.onClose()
    }
    searchEditText?.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Whitespace-only input counts as empty: "  \n" trims to "" and hides the clear icon,
        // while " a b " trims to "a b" and keeps it visible.
        val text = searchEditText?.text.toString().trim() //保除去字符串串首尾部的空格字符串及空白换行符等，保留字符串中间的空格
        if (text.isEmpty()) {
          deleteView?.visibility = View.GONE
        } else {
          deleteView?.visibility = View.VISIBLE
        }
      }

      override fun afterTextChanged(s: Editable?) {}
    })
    searchButton?.setOnClickListener {
      // Example: " red shoes\n" is sent as "red shoes"; blank input shows the default hint as a
      // toast and never reaches onSearch.
      val trim = searchEditText?.text.toString().trim()
      if (trim.isNotEmpty()) {
        searchListener?.onSearch(trim)
      } else {
        AppUtils.showToast(AppUtils.getStringById(R.string.search_you_like_product))
      }
    }
  }

  private fun readAttributes(context: Context, attrs: AttributeSet?) {
    val array = context.obtainStyledAttributes(attrs, R.styleable.searchView)
    hintText = array.getString(R.styleable.searchView_textHint)
    array.recycle()
  }

  fun setSearchText(_searchName: String) {
    // Setting the text also runs the watcher, so the clear icon follows the new value; the
    // selection then puts the cursor after the last character.
    searchEditText?.setText(_searchName)
    searchEditText?.setSelection(_searchName.length)
  }

  fun setOnSearchListener(_searchListener: SearchListener) {
    searchListener = _searchListener
  }

  fun requestInputFocus() {
    searchEditText?.isFocusable = true
    searchEditText?.isFocusableInTouchMode = true
    // Posted so that focus and the soft keyboard are requested after the current work on the
    // view's thread, once the field has been made focusable.
    searchEditText?.post(Runnable {
      searchEditText?.requestFocus()
      val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.showSoftInput(searchEditText, 0)
    })
  }

  fun hideKeyboard() {
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(searchEditText?.windowToken, 0)
  }

  fun setBackColor(i: Int) {
    // Requires the back icon to already hold a drawable, since the !! throws otherwise; i is
    // passed through AppUtils.getColor before the tint is applied.
    val drawable = backView?.drawable!!
    DrawableCompat.setTint(drawable, AppUtils.getColor(i))
    backView?.setImageDrawable(drawable)
  }

  fun setRootBackground(drawable: Drawable) {
    rootLayout?.background = drawable
  }

  fun setSearchBackground(drawable: Drawable) {
    searchButton?.background = drawable
  }

  fun setInputTextColor(i: Int) {
    searchEditText?.setTextColor(AppUtils.getColor(i))
  }

  interface SearchListener {
    fun onBack()
    fun onClose()
    fun onSearch(content: String)
  }

}
