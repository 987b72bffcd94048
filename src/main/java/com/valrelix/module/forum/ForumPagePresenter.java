/*
 * Connects a title bar and a content area: start() registers this presenter with both, and
 * selecting a position restyles the title bar's tab first and then switches the content, while the
 * current type is read back from the title bar.
 */
package com.valrelix.module.forum;

public class ForumPagePresenter implements ForumPresenter {

    private ForumTitleBar titleBar;
    private ForumContent content;

    ForumPagePresenter(ForumTitleBar titleBar,ForumContent content){
        this.titleBar = titleBar;
        this.content = content;
    }

    @Override
    public void selectType(int position){
        titleBar.updateTabStyle(position);
        content.selectType(position);
    }

    @Override
    public int getCurrentType(){
       return titleBar.getForumSubListType();
    }

    @Override
    public void start() {
        titleBar.setPresenter(this);
        content.setPresenter(this);
    }

    @Override
    public void recycle() {

    }
}
