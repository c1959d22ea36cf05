/*
 * Holds one FAQ search hit: title, body and url, plus the SearchFAQ it belongs to, which is fixed
 * at construction.
 */
package com.dalmelin;

class FaqSearchResult
{
    final SearchFAQ faq;
    public String body;
    public String title;
    public String url;
    
    public FaqSearchResult(final SearchFAQ faq, final String title, final String body, final String url) {
        this.faq = faq;
        this.title = title;
        this.body = body;
        this.url = url;
    }
}
