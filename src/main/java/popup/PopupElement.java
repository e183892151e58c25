/*
 * Holds what is needed to draw one popup element: identity, position and size, text styling,
 * scale-9 background margins, an image for each state, and click and hover action lists. fromJson
 * fills it from one JSON object. It parses a numeric key with Integer.parseInt only when JsonUtils
 * returns a non-empty string, and it sets a flag only for the exact text "true". The copy
 * constructor duplicates the scalar and String fields but shares the two action lists with its
 * source.
 */
package popup;

import java.util.LinkedList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupElement {
    private String elementId;        // elementId
    private int index;            //index
    private String title;            //title
    private String elementType;        // type
    /**
     * offsetX and offsetY come from the "x" and "y" keys. horizontalOffset and verticalOffset are
     * read from keys of their own, and fromJson never combines the two pairs.
     */
    private int offsetX;        //x
    private int offsetY;        //y
    private int width;                //width
    private int height;            //height
    private boolean staticElement;        //staticElement
    private boolean multiLine; // multiLine
    private String text; // text
    private int fontSize; // fontSize
    private int lineHeight;    //lineHeight
    private String fontColor;        //fontColor
    private boolean bold;    //bold
    private boolean italic;    //italic
    private boolean underline;        //underline
    private String align;            //align
    /**
     * The scale-9 background and its four margins are read independently. fromJson does not
     * compare the margins with width or height, so values such as 30 left and 30 right on a
     * 40-wide element are stored as given.
     */
    private String scale9Background;    //scale9BackGround
    private int scale9TopMargin; //scale9TopMargin
    private int scale9LeftMargin; //scale9LeftMargin
    private int scale9BottomMargin; //scale9BottomMargin
    private int scale9RightMargin; //scale9RightMargin
    private String url; //url
    private String mask;    //mask
    private String combine; //combine
    private String imageDefault; // imageDefault 默认状态下图片地址
    private String imageHover; // imageHover 焦点状态下图片地址
    private String imageDown; // imageDown  点击状态下图片地址
    private String imageDisabled; // imageDisabled 不可用状态下图片地址
    private List<String> clickActions; // 鼠标点击事件源
    private List<String> hoverActions; // 鼠标焦点事件源
    private String imageSelected; // imageSelected  选中状态下图片地址
    private String dataType; //dataType
    private int horizontalOffset; // horizontalOffset
    private int verticalOffset; // verticalOffset

    //constructor
    public PopupElement() {
        // A field keeps this default whenever its key yields an empty string in fromJson.
        elementId = "";
        index = 0;
        title = "";
        elementType = "";
        offsetX = 0;
        offsetY = 0;
        width = 0;
        height = 0;
        staticElement = false;
        multiLine = false;
        text = "";
        fontSize = 0;
        lineHeight = 0;
        fontColor = "";
        bold = false;
        italic = false;
        underline = false;
        align = "";
        scale9Background = "";
        scale9TopMargin = 0;
        scale9LeftMargin = 0;
        scale9BottomMargin = 0;
        scale9RightMargin = 0;
        url = "";
        mask = "";
        combine = "";
        imageDefault = "";
        imageHover = "";
        imageDown = "";
        imageDisabled = "";
        // Both action lists are created here so that getClickActions never returns null, even when
        // there is no "actionClick" key.
        clickActions = new LinkedList<String>();
        hoverActions = new LinkedList<String>();
        imageSelected = "";
        dataType = "";
        horizontalOffset = 0;
        verticalOffset = 0;
    }

    /**
     * Every field is copied from element. Strings and primitives act as independent values, but
     * clickActions and hoverActions refer to the same lists, so an action added through one
     * element appears in the other.
     */
    public PopupElement(PopupElement element)
    {
        this.elementId = element.elementId;
        this.index = element.index;
        this.title = element.title;
        this.elementType = element.elementType;
        this.offsetX = element.offsetX;
        this.offsetY = element.offsetY;
        this.width = element.width;
        this.height = element.height;
        this.staticElement = element.staticElement;
        this.multiLine = element.multiLine;
        this.text = element.text;
        this.fontSize = element.fontSize;
        this.lineHeight = element.lineHeight;
        this.fontColor = element.fontColor;
        this.bold = element.bold;
        this.italic = element.italic;
        this.underline = element.underline;
        this.align = element.align;
        this.scale9Background = element.scale9Background;
        this.scale9TopMargin = element.scale9TopMargin;
        this.scale9LeftMargin = element.scale9LeftMargin;
        this.scale9BottomMargin = element.scale9BottomMargin;
        this.scale9RightMargin = element.scale9RightMargin;
        this.url = element.url;
        this.mask = element.mask;
        this.combine = element.combine;
        this.imageDefault = element.imageDefault;
        this.imageHover = element.imageHover;
        this.imageDown = element.imageDown;
        this.imageDisabled = element.imageDisabled;
        this.clickActions = element.clickActions;
        this.hoverActions = element.hoverActions;
        this.imageSelected = element.imageSelected;
        this.dataType = element.dataType;
        this.horizontalOffset = element.horizontalOffset;
        this.verticalOffset = element.verticalOffset;
    }

    public boolean isStaticElement() {
        return staticElement;
    }

    public String getScale9Background() {
        return scale9Background;
    }

    public int getScale9TopMargin() {
        return scale9TopMargin;
    }

    public int getScale9LeftMargin() {
        return scale9LeftMargin;
    }

    public int getScale9BottomMargin() {
        return scale9BottomMargin;
    }

    public int getScale9RightMargin() {
        return scale9RightMargin;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this element and every copy made
     * from it.
     */
    public List<String> getClickActions() {
        return clickActions;
    }

    public String getElementId() {
        return elementId;
    }

    public String getElementType() {
        return elementType;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isMultiLine() {
        return multiLine;
    }

    public String getText() {
        return text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public String getAlign() {
        return align;
    }

    public String getUrl() {
        return url;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    /**
     * This is meant for a freshly constructed element. Flags only ever turn true and the action
     * lists only grow, so a second call with "fontBold":"false" leaves bold true and appends every
     * action again.
     */
    public void fromJson(JSONObject json) {
        elementId = JsonUtils.getString("id", json);
        // index stays 0 when its string is empty, and "3" gives 3. Text such as "3a" throws
        // NumberFormatException, which is not caught here and stops all parsing that follows.
        if (!JsonUtils.getString("index", json).equals(""))            //optional
            index = Integer.parseInt(JsonUtils.getString("index", json));

        title = JsonUtils.getString("title", json);
        elementType = JsonUtils.getString("type", json);

        if (!JsonUtils.getString("x", json).equals(""))            //optional
            this.offsetX = Integer.parseInt(JsonUtils.getString("x", json));
        if (!JsonUtils.getString("y", json).equals(""))            //optional
            this.offsetY = Integer.parseInt(JsonUtils.getString("y", json));
        if (!JsonUtils.getString("width", json).equals(""))            //optional
            this.width = Integer.parseInt(JsonUtils.getString("width", json));
        if (!JsonUtils.getString("height", json).equals(""))        //optional
            this.height = Integer.parseInt(JsonUtils.getString("height", json));
        // Only the exact string "true" counts; "TRUE" or "1" leaves the flag false.
        if (JsonUtils.getString("static", json).equals("true"))                //optional, 默认false
            this.staticElement = true;
        if (JsonUtils.getString("multiLine", json).equals("true"))                //optional，false->true
            multiLine = true;
        // The text and font fields are read whatever the element's type is.
        text = JsonUtils.getString("text", json);

        if (!JsonUtils.getString("fontSize", json).equals(""))            //optional
            fontSize = Integer.parseInt(JsonUtils.getString("fontSize", json));

        if (!JsonUtils.getString("lineHeight", json).equals(""))            //optional
            lineHeight = Integer.parseInt(JsonUtils.getString("lineHeight", json));

        fontColor = JsonUtils.getString("fontColor", json);
        if (JsonUtils.getString("fontBold", json).equals("true"))                //optional，默认false--->true
            bold = true;

        if (JsonUtils.getString("fontItalic", json).equals("true"))                //optional，默认false--->true
            italic = true;
        if (JsonUtils.getString("fontUnderLine", json).equals("true"))                //optional，默认false--->true
            underline = true;

        align = JsonUtils.getString("align", json);
        // The key is "scale9BackGround" with a capital G, which differs from the field name.
        scale9Background = JsonUtils.getString("scale9BackGround", json);            //optional

        // Each margin is parsed on its own. A bad value in one stops parsing before the later
        // margins and the remaining fields are read.
        if (!JsonUtils.getString("scale9TopMargin", json).equals(""))            //optional
            scale9TopMargin = Integer.parseInt(JsonUtils.getString("scale9TopMargin", json));
        if (!JsonUtils.getString("scale9LeftMargin", json).equals(""))            //optional
            scale9LeftMargin = Integer.parseInt(JsonUtils.getString("scale9LeftMargin", json));
        if (!JsonUtils.getString("scale9BottomMargin", json).equals(""))            //optional
            scale9BottomMargin = Integer.parseInt(JsonUtils.getString("scale9BottomMargin", json));
        if (!JsonUtils.getString("scale9RightMargin", json).equals(""))            //optional
            scale9RightMargin = Integer.parseInt(JsonUtils.getString("scale9RightMargin", json));

        url = JsonUtils.getString("url", json);

        mask = JsonUtils.getString("mask", json);                    //optional
        combine = JsonUtils.getString("combine", json);                //optional

        imageDefault = JsonUtils.getString("imageDefault", json);
        imageHover = JsonUtils.getString("imageHover", json);            //optional
        imageDown = JsonUtils.getString("imageDown", json);            //optional
        imageDisabled = JsonUtils.getString("imageDisable", json);            //optional

        // Each action array has its own try block, so a missing "actionClick" does not affect
        // hover parsing. Elements go through get(i).toString(), so a number 5 is stored as "5".
        try {
            JSONArray action_click_arr = json.getJSONArray("actionClick");    //optional
            if (action_click_arr.length() > 0) {
                for (int i = 0; i < action_click_arr.length(); i++) {
                    clickActions.add(action_click_arr.get(i).toString());
                }
            }
        } catch (JSONException e) {

        }

        try {
            JSONArray action_hover_arr = json.getJSONArray("actionHover");    //optional
            if (action_hover_arr.length() > 0) {
                for (int i = 0; i < action_hover_arr.length(); i++) {
                    hoverActions.add(action_hover_arr.get(i).toString());
                }
            }
        } catch (JSONException e) {

        }

        // The key is read exactly as "imageSeleted".
        imageSelected = JsonUtils.getString("imageSeleted", json);            //optional
        dataType = JsonUtils.getString("dataType", json);
        // These offsets are parsed last, so an exception in any earlier numeric field leaves them
        // at 0.
        if (!JsonUtils.getString("horizontalOffset", json).equals(""))            //optional
            horizontalOffset = Integer.parseInt(JsonUtils.getString("horizontalOffset", json));
        if (!JsonUtils.getString("verticalOffset", json).equals(""))                //optional
            verticalOffset = Integer.parseInt(JsonUtils.getString("verticalOffset", json));
    }


}
