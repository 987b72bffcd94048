package com.valrelix.story;

import com.valrelix.framework.base.Recyclable;

/**
 * 故事Fragment的P层
 */

public interface StoryPresenter extends Recyclable {
}
