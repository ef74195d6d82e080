/*
 * MvpView with a single callback that shows the main layout.
 */
package contract

import mvp.MvpView

interface MainView : MvpView {
    fun showMainActivityLayout()
}
