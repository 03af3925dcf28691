package com.cyvotia.app808174.feed.components;

import com.cyvotia.app808174.orm.IEntity;
import com.cyvotia.app808174.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A feed's stored header columns. The entries list and the URL index are plain fields without
 * DatabaseField, so the ORM does not persist them; after a database load they are null until items
 * are added.
 */
@DatabaseTable(tableName = "Feed")
public class Feed implements IEntity<String> {
	@DatabaseField(generatedId=true)
    private Integer id;
	@DatabaseField
    private String feedId;
	@DatabaseField
    private String url;
	@DatabaseField
    private String baseUrl;
	@DatabaseField
	private String title;
	@DatabaseField
	private Date publicationDate;
	@DatabaseField
    private Date lastUpdated;
    
    private List<Entity> entries;
    private Map<String, Entity> idMap;

	@DatabaseField(canBeNull = false)
	private int status = 0;

    public Feed() {
    	
    }

	/**
	 * Identity is the URL, not the generated numeric id.
	 */
	@Override
	public String getIdentifier() {
		return url;
	}

	public final List<Entity> getEntries() {
		return entries;
	}

	public final void setEntries(List<Entity> entries) {
		this.entries = entries;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final Date getPublicationDate() {
		return publicationDate;
	}

	public final void setPublicationDate(Date publicationDate) {
		this.publicationDate = publicationDate;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String uri) {
		this.url = uri;
	}


	public final Integer getId() {
		return id;
	}


	public final void setId(Integer id) {
		this.id = id;
	}


	public final String getFeedId() {
		return feedId;
	}


	public final void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	@Override
	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String link) {
		this.baseUrl = link;
	}

	public final Date getLastUpdated() {
		return lastUpdated;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}


	/**
     * Get an item based on the index supplied, which is based on its index in the Feed.
     * @param index Index to retrieve, specified by position in the Feed
     * @return Feed entry at that position, or null if there is none
     */
    public final Entity get(int index) {
        // Any index at or beyond size returns null. The index must be non-negative, because size()
        // > -1 always holds and List.get would then throw. On a LinkedList this lookup walks the
        // list.
        return entries != null && entries.size() > index ? entries.get(index) : null;
    }

    public final Entity findByUrl(String url) {
        return idMap != null ? idMap.get(url) : null;
    }

    /**
     * Append a new item to the entries and, if it has a URL, index it by that URL
     *
     * @param rssItem Entity to add
     */
    public synchronized void addItem(Entity rssItem) {
        // Created lazily, so getEntries stays null until the first item arrives.
        if (entries == null) {
            entries = new LinkedList<Entity>();
        }
        entries.add(rssItem);

        // If we have an identifier, build the map of elements by ID
        if (!StringUtils.isEmpty(rssItem.getUrl())) {
            if (idMap == null) {
                idMap = new TreeMap<String, Entity>();
            }
            idMap.put(rssItem.getUrl(), rssItem);
        }
    }
}
