// Stand-in for AndEngine's multi-touch extension MultiTouchException: multi-touch cannot be used on this device.
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception { }
