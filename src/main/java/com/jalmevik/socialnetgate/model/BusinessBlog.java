/*
 * Empty class that declares no fields or methods, so instances carry no data.
 */
package com.jalmevik.socialnetgate.model;

public class BusinessBlog {
}
