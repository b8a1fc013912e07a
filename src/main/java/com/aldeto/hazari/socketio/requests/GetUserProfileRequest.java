/*
 * Declares a type with no fields or methods, so it holds nothing.
 */
package com.aldeto.hazari.socketio.requests;

public class GetUserProfileRequest {
}
