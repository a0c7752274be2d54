package com.lanmerex.newfan.services;

import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the news-search RSS feed for a celebrity's name. Each item's title becomes the id, its
 * source (the website name) the content, its link the author and its pubDate the date. Any error
 * gives an empty list, never null.
 */
public class NewsFetcher {

	public ArrayList<NewsItem> getNews(Celebrity celebrity) {
		ArrayList<NewsItem> news = new ArrayList<NewsItem>();
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(FeedsClient.open("/news?output=rss&q=", celebrity.getName()));
			NodeList items = document.getElementsByTagName("item");
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				NewsItem newsItem = new NewsItem();
				newsItem.setId(text(item, "title"));
				newsItem.setContent(text(item, "source"));
				newsItem.setAuthor(text(item, "link"));
				newsItem.setDate(format.parse(text(item, "pubDate")));
				newsItem.setCelebrity(celebrity);
				news.add(newsItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<NewsItem>();
		}
		return news;
	}

	private String text(Element item, String tag) {
		return item.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
