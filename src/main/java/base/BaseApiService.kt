/*
 * Open base class with no members, extended by API wrappers such as KLineApi.
 */
package base

open class BaseApiService
