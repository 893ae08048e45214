/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.example.cf_android_mysql;

public class DbConnection {
}
