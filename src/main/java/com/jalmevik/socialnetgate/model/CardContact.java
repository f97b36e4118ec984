package com.jalmevik.socialnetgate.model;

/**
 * A contact read from the same "ContactDetails" entries as UserContact, so it has the same
 * fields.
 */
public class CardContact extends UserContact {
}
