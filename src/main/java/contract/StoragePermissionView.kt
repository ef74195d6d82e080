/*
 * MvpView with one callback for when all permissions are open.
 */
package contract

import mvp.MvpView

interface StoragePermissionView : MvpView {
    fun permissionAllOpen()
}
