/*
 * Hosts a local HTML editor page in a WebView and drives it with JavaScript calls of the form
 * RE.name(args). Every command goes through js, which queues scripts until the page has finished
 * loading and then runs them in order. setLuBottomMenu builds the formatting buttons from
 * MENU_TYPES and routes their clicks to onMenuItemClick. That method runs an editing command,
 * hands the action to EditorListener, or passes heading buttons to headingTracker. The page calls
 * back through Bridge, whose methods post to the UI thread to update the cached html and notify
 * listeners.
 */
package com.valrelix.widget.richtexteditorlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirenix.app000004.lubottommenu.LuBottomMenu;
import com.prirenix.app000004.lubottommenu.api.MenuItemClickListener;
import com.prirenix.app000004.lubottommenu.menuitem.AbstractBottomMenuItem;
import com.prirenix.app000004.lubottommenu.menuitem.IfRewardViewButtonItem;
import com.prirenix.app000004.lubottommenu.theme.BaseTheme;
import com.valrelix.widget.richtexteditorlib.toolbar.ToolbarMenuFactory;
import com.valrelix.widget.richtexteditorlib.util.ColorUtils;
import com.valrelix.widget.richtexteditorlib.util.SelectionTracker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView rich text editor over assets/richeditor/editor.html. Formatting goes through
 * document.execCommand in the page; the page reports input, image clicks and link clicks back
 * through the "RichEditor" bridge. LuBottomMenu supplies the formatting buttons.
 */
public class SimpleRichEditor extends WebView {

    public interface EditorListener {
        void onInsertImage();

        void onFontColorClick();

        void onToggleAbstract();

        void onInsertLink();

        void onEditLink(String url, String description);

        void onImageClick(Long id);
    }

    public interface TextChangeListener {
        void onTextChange(String text);
    }

    /**
     * Menu order, by ToolbarMenuFactory type id.
     */
    private static final long[] MENU_TYPES = {1, 17, 6, 7, 8, 10, 11, 12, 13, 9, 14, 15, 4, 5, 0, 18};

    /**
     * Scripts built before onPageFinished, kept in call order and run once the page is ready.
     */
    private final List<String> pendingScripts = new ArrayList<>();
    /**
     * Tracks the four heading buttons, ids 10 to 13; its listener is only set in setLuBottomMenu,
     * so toggles before then have no listener to call.
     */
    private final SelectionTracker headingTracker = SelectionTracker.create().addAllPinned(10L, 11L, 12L, 13L);
    private boolean pageReady;
    /**
     * Cached content, set by loadContent and by each onInput report; starts empty.
     */
    private String html = "";
    private EditorListener editorListener;
    private TextChangeListener textChangeListener;
    private LuBottomMenu bottomMenu;
    private IfRewardViewButtonItem rewardItem;

    public SimpleRichEditor(Context context) {
        super(context);
    }

    public SimpleRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until the page loaded here has finished, every command only queues, so the editor does
     * nothing visible before this runs.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initEditor() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichEditor");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // From here on js evaluates directly; the queued scripts run in the order they
                // were added, then the queue is emptied.
                pageReady = true;
                for (String script : pendingScripts) {
                    evaluateJavascript(script, null);
                }
                pendingScripts.clear();
            }
        });
        loadUrl("file:///android_asset/richeditor/editor.html");
    }

    private void js(String function, Object... args) {
        StringBuilder script = new StringBuilder("RE.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            // Strings become quoted JSON literals with quotes and backslashes escaped, and other
            // values use String.valueOf; js("exec", "formatBlock", "h1") yields
            // RE.exec("formatBlock","h1");.
            script.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        script.append(");");
        if (pageReady) {
            evaluateJavascript(script.toString(), null);
        } else {
            pendingScripts.add(script.toString());
        }
    }

    public void setOnEditorClickListener(EditorListener listener) {
        this.editorListener = listener;
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setPlaceholder(String placeholder) {
        js("setPlaceholder", placeholder);
    }

    /**
     * The content as of the last edit the page reported.
     */
    public String getHtml() {
        return html;
    }

    /**
     * Whether the reward button of the menu is on.
     */
    public boolean getIfReward() {
        // False until setLuBottomMenu has created the reward item.
        return rewardItem != null && rewardItem.isSelected();
    }

    /**
     * Shows a saved draft. The image ids stay with the presenter; the images are in the HTML.
     */
    public void loadContent(String content, String imageIds) {
        // imageIds is not used; html is set here directly rather than waiting for the page to
        // report the change.
        html = content;
        js("setHtml", content);
    }

    public void setFontColor(int color) {
        js("exec", "foreColor", ColorUtils.toColorString(color));
    }

    public void insertLink(String url, String text) {
        js("insertLink", url, text);
    }

    /**
     * Changes the link last tapped in the page.
     */
    public void changeLink(String url, String text) {
        js("changeLink", url, text);
    }

    /**
     * Inserts an uploaded image at the cursor under this id, with its pixel size.
     */
    public void insertVideo(String url, long id, long width, long height) {
        // Calls the page's insertImage with the id as a string, then the URL and the numeric width
        // and height, e.g. RE.insertImage("7",url,640,480);.
        js("insertImage", String.valueOf(id), url, width, height);
    }

    /**
     * Takes the image with this id out of the content; the edit screen calls this when an image
     * is deleted.
     */
    public void insertImage(long id) {
        // Sends removeImage for this id, quoted as a string like the other id commands.
        js("removeImage", String.valueOf(id));
    }

    /**
     * Loads the image with this id again, e.g. after a failed download.
     */
    public void setImageReload(long id) {
        js("reloadImage", String.valueOf(id));
    }

    public void setTheme(BaseTheme theme) {
        // Uses the second background colour, so the theme must supply at least two.
        js("setTheme", ColorUtils.toColorString(theme.getTextColor()), ColorUtils.toColorString(theme.getBackgroundColors()[1]));
        if (bottomMenu != null) {
            bottomMenu.setTheme(theme);
        }
    }

    public void setLuBottomMenu(LuBottomMenu menu) {
        this.bottomMenu = menu;
        ToolbarMenuFactory factory = new ToolbarMenuFactory();
        MenuItemClickListener clickListener = this::onMenuItemClick;
        // Items are added in MENU_TYPES order; the last IfRewardViewButtonItem created becomes
        // rewardItem.
        for (long type : MENU_TYPES) {
            AbstractBottomMenuItem item = factory.createItem(getContext(), type, clickListener);
            if (item instanceof IfRewardViewButtonItem) {
                rewardItem = (IfRewardViewButtonItem) item;
            }
            menu.addItem(item);
        }
        headingTracker.setListener(new SelectionTracker.SelectionListener() {
            @Override
            public void onSelected(long id) {
                // Ids 10 to 13 map to h1 to h4, since 10 − 9 = 1.
                js("exec", "formatBlock", "h" + (id - 9));
            }

            @Override
            public void onDeselected(long id) {
                // Unselects every menu item with the deselected id, then turns the block back into
                // a paragraph.
                for (AbstractBottomMenuItem item : menu.getItems()) {
                    if (item.getType() == id) {
                        item.setSelected(false);
                    }
                }
                js("exec", "formatBlock", "p");
            }
        });
    }

    private void onMenuItemClick(AbstractBottomMenuItem item) {
        // Item types are longs; the cast lets them be switched on.
        int type = (int) item.getType();
        switch (type) {
            case 1:
                if (editorListener != null) {
                    editorListener.onInsertImage();
                }
                break;
            case 4:
                js("exec", "undo");
                break;
            case 5:
                js("exec", "redo");
                break;
            case 6:
                js("exec", "bold");
                break;
            case 7:
                js("exec", "italic");
                break;
            case 8:
                js("exec", "strikeThrough");
                break;
            case 9:
                // Reads the item's selection as it is at click time: blockquote when selected,
                // paragraph otherwise.
                js("exec", "formatBlock", item.isSelected() ? "blockquote" : "p");
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                // Heading formatting is left to headingTracker's listener set in setLuBottomMenu.
                headingTracker.toggle(type);
                break;
            case 14:
                js("exec", "insertHorizontalRule");
                break;
            case 15:
                if (editorListener != null) {
                    editorListener.onInsertLink();
                }
                break;
            case 17:
                if (editorListener != null) {
                    editorListener.onFontColorClick();
                }
                break;
            case 18:
                if (editorListener != null) {
                    editorListener.onToggleAbstract();
                }
                break;
            default:
                // 0, the reward switch, only keeps its own state.
                break;
        }
    }

    /**
     * Called by the page on its own thread; results go to the UI thread.
     */
    private class Bridge {

        @JavascriptInterface
        public void onInput(String content, String text) {
            post(() -> {
                // getHtml returns the previous content until this runnable has run.
                html = content;
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(text);
                }
            });
        }

        @JavascriptInterface
        public void onImageClick(String id) {
            post(() -> {
                if (editorListener != null) {
                    // The page sends the id as text, and it is parsed to a long on the UI thread.
                    editorListener.onImageClick(Long.parseLong(id));
                }
            });
        }

        @JavascriptInterface
        public void onLinkClick(String url, String text) {
            post(() -> {
                if (editorListener != null) {
                    editorListener.onEditLink(url, text);
                }
            });
        }
    }
}
