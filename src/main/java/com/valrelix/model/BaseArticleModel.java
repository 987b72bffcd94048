/*
 * Declares an empty article model class with no fields or methods.
 */
package com.valrelix.model;

public class BaseArticleModel {
}
