/*
 * Bottom sheet for choosing the app language from a wheel. The constructor inflates the layout,
 * locks the sheet against dragging, fills the wheel and preselects the saved language; show only
 * displays it. On confirm, the wheel index becomes a Locale passed to onLanguageSelected.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.du.metastar.R
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.widget.WheelView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale

class LanguageDialog(
    context: Context,
    private val languages: List<String>,
    private val onLanguageSelected: (Locale) -> Unit
) {
    class LanguageWheelListener: WheelView.OnWheelViewListener(){
        override fun onItemSelected(selectedIndex: Int, item: String) {
            println("选中项: $item，索引: $selectedIndex")
        }
    }
    private val dialog: BottomSheetDialog = BottomSheetDialog(context)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_language, null)
        dialog.setContentView(view)
        // The parent exists only after setContentView, which places the view inside the sheet's
        // container; the behavior is read from that container.
        val parent = view.parent as View
        val behavior: BottomSheetBehavior<View> =
            BottomSheetBehavior.from(parent) as BottomSheetBehavior<View>
        behavior.setDraggable(false)

        val wheelView: WheelView = view.findViewById(R.id.wheelView)
        wheelView.setItems(languages)
        // With nothing saved, the traditional Chinese tag is used, so index 2 is preselected; a
        // saved tag matching none of the three leaves the wheel's own default.
        val language = PreferenceUtils.getStringOrDefault(
            PreferenceUtils.saveLanguage,
            Locale.TRADITIONAL_CHINESE.toLanguageTag()
        )
        if (language == Locale.TRADITIONAL_CHINESE.toLanguageTag()) {
            wheelView.setSeletion(2)
        } else if (language == Locale.SIMPLIFIED_CHINESE.toLanguageTag()) {
            wheelView.setSeletion(1)
        } else if (language == Locale.ENGLISH.toLanguageTag()) {
            wheelView.setSeletion(0)
        }

        wheelView.setOnWheelViewListener(
            LanguageWheelListener()
        )


        view.findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            val seletedIndex = wheelView.getSeletedIndex()
            // Indexes map to locales as in the preselection above, so languages must be ordered
            // English, simplified Chinese, traditional Chinese; any other index calls nothing but
            // still dismisses.
            when (seletedIndex) {
                0 -> onLanguageSelected(Locale.ENGLISH)
                1 -> onLanguageSelected(Locale.SIMPLIFIED_CHINESE)
                2 -> onLanguageSelected(Locale.TRADITIONAL_CHINESE)
            }
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }
    }

    fun show() {
        dialog.show()
    }
}
