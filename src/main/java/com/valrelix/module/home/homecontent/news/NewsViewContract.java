/*
 * Empty contract that the news view implements.
 */
package com.valrelix.module.home.homecontent.news;

public interface NewsViewContract {

}
