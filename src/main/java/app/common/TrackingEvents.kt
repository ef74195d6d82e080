/*
 * Names of two click events, as snake_case strings for event reporting.
 */
package app.common

object TrackingEvents{
    const val clickSplashPageEvent="click_splash_page";
    const val clickTaskSignEvent="click_task_sign";
}
