/*
 * Declares an API class with no calls of its own.
 */
package app.api

import base.BaseApiService

class ServiceApi : BaseApiService() {
}
