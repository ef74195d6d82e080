/*
 * MvpView callbacks for a successful login and for binding an email.
 */
package contract

import mvp.MvpView

interface LoginView : MvpView {
    fun loginSuccess()

    fun bindEmail()
}
