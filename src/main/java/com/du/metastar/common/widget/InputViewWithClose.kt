/*
 * Wraps an EditText with a clear button and a password "eyes" toggle, styled from the inputView
 * XML attributes. init inflates the layout into this FrameLayout, reads the attributes in
 * initViews and then recycles them. After that, a TextWatcher keeps the clear and eyes buttons in
 * step with the text on every edit and passes each change on to the optional TextChangeListener.
 * Callers drive focus, the keyboard, the content and the enabled state through the public methods.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat

import com.du.metastar.common.R
import com.du.metastar.common.application.BaseApplication

import app.util.AppUtils

class InputViewWithClose : FrameLayout{

    private var editText: EditText? = null
    private var clearView: ImageView? = null
    private var eyesView: ImageView? = null
    /**
     * Whether the password is shown in plain text; it starts false (masked) and only togglePwdShow
     * flips it.
     */
    var pwdShow = false



    /**
     * Optional; when set, it gets every onTextChanged call from the inner watcher with the raw,
     * untrimmed text.
     */
    private var textChangeListener: TextChangeListener? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attributeSet:AttributeSet) : super(context, attributeSet) {
        init(context, attributeSet)
    }

    constructor(context: Context, attributeSet:AttributeSet, defStyleAttr : Int) : super(context, attributeSet, defStyleAttr){
        init(context, attributeSet)
    }

    /**
     * 密码的眼睛的开关事件
     */
    private fun togglePwdShow(view: View) {
        pwdShow = !pwdShow
        eyesView?.isSelected = pwdShow
        // The transformation method controls masking: HideReturns shows plain text, Password shows
        // dots.
        editText?.transformationMethod = if (pwdShow) {
             HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        // Puts the cursor back at the end of the text after the transformation is swapped.
        editText?.setSelection(editText?.text.toString().length)
    }


    /**
     * 获取焦点并显示软键盘
     */
   private fun showKeyboard(){
       // Focus is requested first so that the soft input has a focused view to attach to.
       editText?.requestFocus()
        val inputManager: InputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(editText, 0)
    }

    fun hideKeyboard(){
        // The keyboard is hidden through the EditText's window token; while the view is detached
        // that token is null.
        val inputMethodManager : InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(editText?.windowToken, 0)
    }

    private fun init(context:Context, attributeSet: AttributeSet?){
        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.inputView)
        // With this as the root the layout is attached straight into the FrameLayout, so the
        // returned view is this view.
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_input_view_with_close, this)
        initViews(rootView, typeArray)
        // Recycled only after initViews has read every attribute, since the TypedArray must not be
        // used once recycled.
        typeArray.recycle()
    }

    fun requestInputFocus(){
        editText?.isFocusable = true
        editText?.isFocusableInTouchMode = true
        // showKeyboard is posted so that it runs after the focusable flags above have been
        // applied, not in the same call.
        editText?.post {
            showKeyboard()
        }
    }


    fun setEyesVisibility(visibility:Boolean){
        if(visibility){
            eyesView?.visibility = View.VISIBLE
        }else{
            eyesView?.visibility = View.GONE
        }
    }

    /**
     * An empty string is ignored and leaves the existing text; use clearInput to empty the field.
     */
    fun setInputContent(mobileEmail :String){
        if(mobileEmail.isNotEmpty()){
            editText?.setText(mobileEmail)
        }
    }

    /**
     * 设置监听
     */
    fun setOnTextChangedListener(_textChangeListener: TextChangeListener){
        this.textChangeListener = _textChangeListener
    }

    /**
     * The inner EditText follows, so a disabled field cannot be typed into.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText?.isEnabled = enabled
    }

    fun clearInput(){
        editText?.setText("")
    }

    fun getInputContent() : String{
        // Trimmed, so "  ab " returns "ab".
        return editText?.text.toString().trim()
    }


    private fun initViews(rootView : View, typedArray: TypedArray){
        eyesView = rootView.findViewById(R.id.iv_eyes)
        editText = rootView.findViewById(R.id.et_input)
        clearView = rootView.findViewById(R.id.iv_clear)

       editText?.setHintTextColor(typedArray.getColor(R.styleable.inputView_inputView_textColorHint, AppUtils.getColor(R.color.color_999999)))

        // The default of 0 means no limit, and no filter is set; a positive value replaces every
        // existing filter with a single length filter.
        if(typedArray.getInt(R.styleable.inputView_inputView_max_length, 0) > 0){
            editText?.filters = arrayOf(InputFilter.LengthFilter(typedArray.getInt(R.styleable.inputView_inputView_max_length, 0)))
        }
        editText?.setTextColor(typedArray.getColor(R.styleable.inputView_inputView_textColor,AppUtils.getColor(R.color.color_19191B)))
        // The size is read in pixels, and setTextSize uses COMPLEX_UNIT_PX so that it is not
        // scaled a second time.
        editText?.setTextSize(TypedValue.COMPLEX_UNIT_PX,typedArray.getDimension(R.styleable.inputView_inputView_textSize, AppUtils.getDimenPx(R.dimen.qb_px_30).toFloat()))
        editText?.hint = typedArray.getString(R.styleable.inputView_inputView_hint)
        // When no inputType attribute is given, the field is plain text with word capitalisation.
        val inputType = typedArray.getInt(R.styleable.inputView_inputView_inputType, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        editText?.inputType = inputType

        // This is an exact match: text class plus password variation with no other flag. Adding a
        // flag such as cap-words makes it false, so the font is not set.
        if((InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) == inputType){
            val reg = ResourcesCompat.getFont(BaseApplication.application, R.font.english_font_reg)
            editText?.setTypeface(reg, Typeface.NORMAL)
        }

        /**
         * 密码类型且已有内容时才显示眼睛按钮
         */
        if ((InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) == inputType && getInputContent().isNotEmpty()) {
            eyesView?.visibility = View.VISIBLE
        }else{
            eyesView?.visibility = View.GONE
        }


        eyesView?.setOnClickListener {
            togglePwdShow(it)
        }


        // Setting empty text fires onTextChanged, which hides the clear button and the eyes
        // button.
        clearView?.setOnClickListener {
         editText?.setText("")
        }


        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimmed, so text made only of spaces still hides the clear button.
                val result = editText?.text.toString().trim()
                if (result.isEmpty()) {
                    clearView?.visibility = View.GONE
                } else {
                    clearView?.visibility = View.VISIBLE
                }
                textChangeListener?.onTextChanged(s,start,before,count)

                // This is re-evaluated on every edit, so a setEyesVisibility call lasts only until
                // the next text change.
                if ((InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) == inputType && getInputContent().isNotEmpty()) {
                    eyesView?.visibility = View.VISIBLE
                }else{
                    eyesView?.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }






    interface TextChangeListener{
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
    }
}
