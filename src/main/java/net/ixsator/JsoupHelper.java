/*
 * Static wrappers over jsoup. They parse HTML strings, body fragments, files and streams into
 * Documents, fetch pages over HTTP, and check or sanitise markup against a Safelist. The cleaning
 * paths first parse the input as a body fragment. Cleaner then copies only the allowed elements
 * and attributes into a new document, and the HTML inside its body is returned.
 */
package net.ixsator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

import org.jsoup.helper.DataUtil;
import org.jsoup.helper.HttpConnection;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Safelist;

/**
 * 封装 Jsoup 提供的 API
 */
public class JsoupHelper {

    public static String cleanHtml(String htmlContent,String baseUrl,Safelist whiteList) {
        Document doc1 = parseFragment(htmlContent, baseUrl);
        // body().html() returns the inner HTML of the body only, without html or head wrappers.
        return new Cleaner(whiteList).clean(doc1).body().html();
    }

    public static String cleanHtmlWithSettings(String htmlContent,String baseUrl,Safelist whiteList, Document.OutputSettings outputSettings) {
        Document doc1 = parseFragment(htmlContent, baseUrl);
        // Output settings go on the cleaned document because it is the one serialized. For
        // example, prettyPrint(false) keeps the result on one line.
        Document clendDocument = new Cleaner(whiteList).clean(doc1);
        clendDocument.outputSettings(outputSettings);
        return clendDocument.body().html();
    }

    public static String cleanHtml(String htmlContent,Safelist whiteList) {
        return cleanHtml(htmlContent,"",whiteList);
    }

    public static boolean isValid(String html,Safelist whiteList) {
        Document doc = parseFragment(html, "");
        // Reports whether cleaning would remove nothing, without producing any cleaned output.
        return new Cleaner(whiteList).isValid(doc);
    }

    public static Document parseHtml(String html) {
        return Parser.parse(html, "");
    }

    /**
     * 获取网页
     */
    public static Document fetchDocument(final URL url,int timeOut) throws IOException {
        Connection conn = HttpConnection.connect(url);
        // The timeout is in milliseconds, and jsoup treats zero as no timeout.
        conn.timeout(timeOut); // 设置连接超时时间
        return conn.get();
    }

    public static Document parseFragment(String html) {
        return Parser.parseBodyFragment(html, "");
    }

    /**
     * 爬取网页
     */
    public static Connection connect(String url) {
        return HttpConnection.connect(url);
    }

    public static Document parseFile(File file,String charset) throws IOException {
        // The file's absolute path serves as the base URI, so relative links resolve against the
        // file's location.
        return DataUtil.load(file, charset,file.getAbsolutePath());
    }

    public static Document parseFile(File file,String charset,String baseUrl) throws IOException {
        return DataUtil.load(file, charset,baseUrl);
    }

    public static Document parseInputStream(InputStream inputStream,String charsetName, String baseUri) throws IOException {
        return DataUtil.load(inputStream,charsetName,baseUri);
    }

    public static Document parseInputStream(InputStream inputStream,String charsetName, String baseUri,Parser parser) throws IOException {
        return DataUtil.load(inputStream,charsetName,baseUri,parser);
    }

    public static Document parseHtml(String html, String baseUri){
        return Parser.parse(html, baseUri);
    }

    public static Document parseWithParser(String html, String baseUri,Parser parser){
        return parser.parseInput(html, baseUri);
    }

    public static Document parseFragment(String html, String baseUrl){
        return Parser.parseBodyFragment(html, baseUrl);
    }
}
