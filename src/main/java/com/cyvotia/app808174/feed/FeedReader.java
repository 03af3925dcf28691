/*
 * Declares the contract for parsing a feed into a Feed, reached by URL string, URI, or an input
 * stream that is already open.
 */
package com.cyvotia.app808174.feed;

import com.cyvotia.app808174.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedReader {
	public abstract Feed read(String url) throws ParserConfigurationException, SAXException, IOException, URISyntaxException;
	public abstract Feed read(URI uri) throws ParserConfigurationException, SAXException, IOException;
	/**
	 * The url is passed alongside the stream; how it is used is left to the implementation.
	 */
	public abstract Feed read(String url, InputStream input) throws ParserConfigurationException, SAXException, IOException;
}
