package com.jalmevik.socialnetgate;

/**
 * Kept by SignupActivityResult as a field; nothing calls into it.
 */
public class AlertDialogManager {
}
