/*
 * Plays a one-element XML document through the XmlPullParser interface, so that a LayoutInflater
 * can build one view from a name and an AttributeSet with no XML text. The event sequence is
 * START_DOCUMENT, START_TAG, END_TAG, END_DOCUMENT, and every navigation method steps through
 * next. Name, depth and attribute answers depend on the current event. Attributes come straight
 * from the AttributeSet, all namespaces are empty, and the setters and input methods do nothing.
 * The views and inflater fields are stored but not read by this class.
 */
package com.lanvedor.util;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.InputStream;
import java.io.Reader;

/**
 * A layout of one view for TruncationSnapshots to inflate again: the element of the given name with the attributes
 * of the given set, and nothing in it.
 */
final class ViewTreeParser implements XmlPullParser {
    final View[] views;
    final LayoutInflater inflater;
    private final String name;
    private final AttributeSet attrs;
    /**
     * Starts before the first tag; only next moves it on.
     */
    private int event = START_DOCUMENT;

    ViewTreeParser(View[] views, LayoutInflater inflater, String name, AttributeSet attrs) {
        this.views = views;
        this.inflater = inflater;
        this.name = name;
        this.attrs = attrs;
    }

    @Override
    public int next() {
        // Each call moves one step, and once at END_DOCUMENT every further call keeps returning
        // END_DOCUMENT.
        if (event == START_DOCUMENT) event = START_TAG;
        else if (event == START_TAG) event = END_TAG;
        else event = END_DOCUMENT;
        return event;
    }

    @Override
    public int nextToken() {
        // There is no text, comment or white space, so tokens and events are the same.
        return next();
    }

    @Override
    public int nextTag() throws XmlPullParserException {
        // Called at START_DOCUMENT it gives START_TAG; called at END_TAG it reaches END_DOCUMENT
        // and throws.
        int type = next();
        if (type != START_TAG && type != END_TAG) throw new XmlPullParserException("expected a tag", this, null);
        return type;
    }

    @Override
    public String nextText() throws XmlPullParserException {
        // The element is empty, so the text is "" and the parser is left on END_TAG, as nextText
        // must leave it.
        if (event != START_TAG) throw new XmlPullParserException("not on a start tag", this, null);
        next();
        return "";
    }

    @Override
    public void require(int type, String namespace, String name) throws XmlPullParserException {
        // A null name matches any element; the namespace is not checked, since the element always
        // has the empty namespace.
        if (type != event || (name != null && !name.equals(getName()))) {
            throw new XmlPullParserException("expected " + TYPES[type] + " " + name, this, null);
        }
    }

    @Override
    public int getEventType() {
        return event;
    }

    @Override
    public int getDepth() {
        // The one element sits at depth 1; before and after it the depth is 0.
        return event == START_TAG || event == END_TAG ? 1 : 0;
    }

    @Override
    public String getName() {
        return event == START_TAG || event == END_TAG ? name : null;
    }

    @Override
    public boolean isEmptyElementTag() {
        return true;
    }

    @Override
    public int getAttributeCount() {
        // Outside START_TAG the count is -1; with no AttributeSet it is -1 at START_TAG as well.
        return event == START_TAG && attrs != null ? attrs.getAttributeCount() : -1;
    }

    @Override
    public String getAttributeName(int index) {
        // The index getters read attrs directly, so they need an AttributeSet and an index below
        // getAttributeCount.
        return attrs.getAttributeName(index);
    }

    @Override
    public String getAttributeValue(int index) {
        return attrs.getAttributeValue(index);
    }

    @Override
    public String getAttributeValue(String namespace, String name) {
        // With no AttributeSet every lookup by name returns null.
        return attrs == null ? null : attrs.getAttributeValue(namespace, name);
    }

    @Override
    public String getAttributeNamespace(int index) {
        // Attributes report the empty namespace and no prefix, matching what getNamespace gives
        // the element.
        return "";
    }

    @Override
    public String getAttributePrefix(int index) {
        return null;
    }

    @Override
    public String getAttributeType(int index) {
        return "CDATA";
    }

    @Override
    public boolean isAttributeDefault(int index) {
        return false;
    }

    @Override
    public String getPositionDescription() {
        // Error messages cite the AttributeSet's own position, or the bare tag when there is none.
        return attrs != null ? attrs.getPositionDescription() : "<" + name + ">";
    }

    @Override
    public int getLineNumber() {
        // -1 stands for unknown, since there is no source text to count lines in.
        return -1;
    }

    @Override
    public int getColumnNumber() {
        return -1;
    }

    @Override
    public String getText() {
        // No text event ever occurs, so there is no text to return.
        return null;
    }

    @Override
    public char[] getTextCharacters(int[] holderForStartAndLength) {
        return null;
    }

    @Override
    public boolean isWhitespace() {
        return false;
    }

    @Override
    public String getNamespace() {
        return "";
    }

    @Override
    public String getPrefix() {
        return null;
    }

    @Override
    public int getNamespaceCount(int depth) {
        // No namespace declarations exist at any depth.
        return 0;
    }

    @Override
    public String getNamespacePrefix(int pos) {
        return null;
    }

    @Override
    public String getNamespaceUri(int pos) {
        return null;
    }

    @Override
    public String getNamespace(String prefix) {
        return null;
    }

    /**
     * Features and properties are not supported: setting one is ignored and reading one gives
     * false or null.
     */
    @Override
    public void setFeature(String name, boolean state) {
    }

    @Override
    public boolean getFeature(String name) {
        return false;
    }

    @Override
    public void setProperty(String name, Object value) {
    }

    @Override
    public Object getProperty(String name) {
        return null;
    }

    /**
     * The document comes from the constructor, so any input given here is ignored.
     */
    @Override
    public void setInput(Reader in) {
    }

    @Override
    public void setInput(InputStream in, String encoding) {
    }

    @Override
    public String getInputEncoding() {
        return null;
    }

    @Override
    public void defineEntityReplacementText(String entityName, String replacementText) {
    }
}
