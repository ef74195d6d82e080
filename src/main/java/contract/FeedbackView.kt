/*
 * MvpView callbacks for an uploaded image's URL and sent feedback.
 */
package contract

import mvp.MvpView

interface FeedbackView : MvpView {
    fun uploadSuccess(imgUrl: String)

    fun feedbackSuccess()
}
