package event

/** Posted by LoginActivity after a login that a screen asked for; [code] says what the user had tapped there. */
class LoginEvent(val code: Int)
