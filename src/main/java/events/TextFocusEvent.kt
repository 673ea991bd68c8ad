package events

/** Posted when the drawer moves; the home screen then drops the link field's focus and keyboard. */
class TextFocusEvent
