/*
 * Builds a JavaScript program, prefixed with "javascript:", that a page can run to report which
 * video has started playing. A capture-phase "play" listener on the document passes the event
 * target to processMediaTag. That function resolves either the element's own src attribute or each
 * child source element's src to an absolute URL with toAbsoluteUrl. It then hands the result to
 * onVSI or onVSSI, which forward it with document.title and the page address to window.set methods
 * named like those in VideoSourceBridge.
 */
package com.zennemex.matevideo.Wast1;

public class ScriptProvider {

    /**
     * The script is one concatenated string with no line breaks, so each statement must end with a
     * brace or semicolon; a "//" comment inside it would swallow all the code after it.
     */
    public static String getVideoScript() {
        return "javascript:" +

                "function toAbsoluteUrl(url)" +
                "{" +
                "    if(url.search(/^\\/\\//) != -1) return window.location.protocol + url;" +
                "    if(url.search(/:\\/\\//) != -1) return url;" +
                "    if(url.search(/^\\//)   != -1) return window.location.origin + url;" +

                "    return window.location.href.match(/(.*\\/)/)[0] + url;" +
                "}" +

                "function getSources(mediaTag)" +
                "{" +
                "    var sources = mediaTag.getElementsByTagName(\"source\");" +
                "    var sourceUrls = [];" +

                "    if(sources.length == 0)" +
                "    {" +
                "        return null;" +
                "    }" +

                "    for(var i = 0; i < sources.length; ++i)" +
                "    {" +
                "        if(sources[i].hasAttribute(\"src\"))" +
                "        {" +
                "            sourceUrls.push(toAbsoluteUrl(sources[i].getAttribute(\"src\")));" +
                "        }" +
                "    }" +

                "    return sourceUrls;" +
                "}" +

                "function processMediaTag(mediaTag, srcCallBack, sourcesCallBack)" +
                "{" +
                "    if(!mediaTag)" +
                "    {" +
                "        return;" +
                "    }    " +


                "    if(mediaTag.hasAttribute(\"src\"))" +
                "    {" +
                "        srcCallBack(toAbsoluteUrl(mediaTag.getAttribute(\"src\")));" +
                "        return;" +
                "    }" +


                "    var sourceUrls = getSources(mediaTag);" +
                "    if(sourceUrls)" +
                "    {" +
                "        sourcesCallBack(JSON.stringify(sourceUrls));" +
                "        return;" +
                "    }" +
                "}" +


                "function getFirstPlayingMediaTag(mediaTags)" +
                "{" +
                "    for(var i = 0; i < mediaTags.length; ++i)" +
                "    {" +
                "        if(!mediaTags[i].paused && !mediaTags[i].ended)" +
                "        {" +
                "            return mediaTags[i];" +
                "        }" +
                "    }    " +

                "    return null;" +
                "}"+

                "function onVSI(url)     { window.set.onVideoSrcItercept(url,document.title , document.location.href);     }" +
                "function onVSSI(url) { window.set.onVideoSourcesItercept(url,document.title , document.location.href); }"+

                "function processVideoEvent(event)" +
                "{" +
                "    if(event.target.nodeName.toUpperCase() === \"VIDEO\")" +
                "    {" +
                "        processMediaTag(event.target, onVSI, onVSSI);" +
                "    }" +
                "    else if(event.target.contentDocument && event.target.contentDocument.getElementsByTagName('VIDEO').length > 0)" +
                "    {" +
                "        var videoTags = event.target.contentDocument.getElementsByTagName('VIDEO');" +
                "        processMediaTag(getFirstPlayingMediaTag(videoTags), onVSI, onVSSI);" +
                "    }" +
                "}" +

                "document.addEventListener(\"play\", processVideoEvent, true);";
    }
}
