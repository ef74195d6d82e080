/*
 * Edits the user's nickname: the input is prefilled from the stored "user_name" preference, and a
 * tap on the confirm button, unless AppUtils.isRapidClick flags it, reads the text, checks that it
 * is non-empty and hands it to the listener. Views and the click handler are bound in initViews,
 * so onConfirmClick relies on that having run first for nickNameInput to be set.
 */
package app.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.util.AppUtils
import com.du.metastar.R
import com.du.metastar.common.dialog.BaseDialog
import com.du.metastar.common.utils.PreferenceUtils

class EditNickNameDialog(var listener:OnNickNameListener) : BaseDialog() {

    private var nickNameInput: EditText? = null

    private var sureButton: TextView? = null

    interface OnNickNameListener {

        fun onNickNameConfirmed(nickName: String?)

    }

    private fun onConfirmClick(v: View) {
        if (!AppUtils.isRapidClick()) {
            val nickName = nickNameInput!!.text.toString()
            if (validateNickName(nickName)) {
                listener.onNickNameConfirmed(nickName)
            }

        }

    }

    override fun initViews(activity: Activity?) {
        nickNameInput = mView.findViewById<EditText>(R.id.et_input_nick_name)
        sureButton = mView.findViewById<TextView>(R.id.tv_sure)
        sureButton?.setOnClickListener(this@EditNickNameDialog::onConfirmClick)
        nickNameInput?.setText(PreferenceUtils.getString("user_name"))
        sureButton?.setText(AppUtils.getStringById(com.du.star.R.string.confirm))

    }


    /**
     * Only an empty string fails here: a whitespace-only name such as "  " has length 2 and is
     * accepted.
     */
    fun validateNickName(nickName: String): Boolean {
        if (TextUtils.isEmpty(nickName)) {
            AppUtils.showToastRes(com.du.star.R.string.module_mine_please_input_name)
            return false
        }
        return true

    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_edit_nick_name
    }
}
