package com.jalmevik.socialnetgate;

/**
 * Declared as a field type by SignupActivityResult; nothing calls into it (NetworkUtils does the
 * connectivity checks).
 */
public class ConnectionDetector {
}
