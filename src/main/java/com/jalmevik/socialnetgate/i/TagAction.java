/*
 * Declares three void methods: createTag and assingTag receive a tag name, and showTags receives a
 * business name.
 */
package com.jalmevik.socialnetgate.i;

public interface TagAction {
    public void createTag(String tagName);

    public void assingTag(String tagName, String contactID);

    public void showTags(String businessname);

}
