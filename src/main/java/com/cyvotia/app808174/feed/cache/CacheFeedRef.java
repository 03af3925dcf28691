/*
 * A cache entry that holds one parsed Feed for its URL and fills it either from a local file or
 * from the owning FeedCache's provider. Both load paths report Result codes and treat a feed with
 * no entries as a failure. The cache field must be set, through FeedCache.put or
 * FeedCacheRefFactory.create, before either load runs, because both reach the provider through it.
 * Removing the entry drops the parsed feed, and save writes nothing.
 */
package com.cyvotia.app808174.feed.cache;

import android.content.Context;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.cache.remote.RemoteCachePersistable;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.feed.IFeedRef;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.feed.provider.FeedProviderResult;
import com.cyvotia.app808174.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable implements IFeedRef {
   
   private Feed feed;
   /**
    * Both load methods reach the provider through this field, so it has to be set before loading.
    */
   private FeedCache cache; // Passed in when adding to a cache
   private String section;
   
   /**
    * This is true once either load has assigned a non-null feed, and false again after onRemove.
    */
   @Override
   public boolean isDataLoaded(Context ctx) {
      return feed != null;
   }

   /**
    * Parses the file with the provider's reader under this entry's url. The callback is not used
    * here: the outcome is only the returned code, plus the feed field as a side effect.
    */
   @Override
   protected <T> int loadFromLocalStore(Context ctx, ICallback<T> callback) {
      int retVal;
      
      File file = getFile(ctx);
      LogSystem.getLogger().debug("Loading feed from [" + file.getAbsolutePath()+"]");
      
      // A missing file gives RESULT_FAIL_NOT_FOUND straight away, without raising or reporting an
      // exception.
      if (file.exists()) {
         
         InputStream input = null;
         
         try {
            input = new FileInputStream(file);
            // The feed is assigned before the entry check, so a parse that yields no entries still
            // leaves it set while the method returns not found.
            feed = cache.getFeedProvider().getReader().read(url, input);
            
            // A null feed, a null entry list or an empty entry list all count as not found, so a
            // readable but empty file is never a success.
            if(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
      
               retVal = Result.RESULT_SUCCESS_FILE;

               // Age check on the local copy. A value of zero or below turns it off. For example,
               // with 3600000 and a file written 2 hours ago, 7200000 > 3600000 gives RESULT_SUCCESS_EXPIRED.
               long maxFileAge = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1);
               if(maxFileAge > 0) {
                  // If the file exists, it must have been saved at least once, and must be non-null
                  long lastModified = file.lastModified();
                  long fileAge = System.currentTimeMillis() - lastModified;
                  if(fileAge > maxFileAge)
                     retVal = Result.RESULT_SUCCESS_EXPIRED;
               }
            }
            else
               retVal = Result.RESULT_FAIL_NOT_FOUND;           
            
         } catch (FileNotFoundException e) {
            // This can happen if we dont find the file.
            retVal = Result.RESULT_FAIL_NOT_FOUND;
            ErrorHandler.handleException(e);
         } catch(SAXException e) {
            retVal = Result.RESULT_FAIL_BAD_FEED;
            ErrorHandler.handleException(e);
         } catch(DOMException e) {
            retVal = Result.RESULT_FAIL_BAD_FEED;
            ErrorHandler.handleException(e);
         } catch(ParserConfigurationException e) {
            retVal = Result.RESULT_FAIL_INTERNAL_ERROR;
            ErrorHandler.handleException(e);
         } catch(IOException e) {
            // FileNotFoundException is a subclass of IOException, so it must be caught above; any
            // other read failure lands here as an IO error.
            retVal = Result.RESULT_FAIL_IO_ERROR;
            ErrorHandler.handleException(e);
         } catch(Exception e) {
            // Any remaining exception, including runtime ones, becomes RESULT_FAIL_UNKNOWN, so the
            // method returns a code instead of throwing.
            retVal = Result.RESULT_FAIL_UNKNOWN;
            ErrorHandler.handleException(e);
         } finally {
            
            // The stream is null when the FileInputStream constructor itself threw, and then there
            // is nothing to close.
            if(input != null) {
               try {
                  input.close();
               } catch (IOException e) {
                  // Janky, but means the file wasn't closed properly
                  ErrorHandler.handleException(e);
               }
            }
         }         
               
      } else {
         LogSystem.getLogger().debug("File ["+file.getAbsolutePath()+"] does not exist");
         retVal = Result.RESULT_FAIL_NOT_FOUND;
      }
      
      
      return retVal;
   }

   
   /**
    * Hands this ref and the callback to the provider and starts from the provider's own result
    * code. That code is replaced only when data comes back: it becomes RESULT_SUCCESS if the feed
    * has entries, and RESULT_FAIL_BAD_FEED otherwise.
    */
   @Override
   protected <T> int loadFromProvider(Context ctx, ICallback<T> callback) {
      int retVal;
      
      if (cache.getFeedProvider() != null) {
         FeedProviderResult result = cache.getFeedProvider().getData(ctx, this, callback);
         retVal = result.getResult();
         // With null data the provider's code is returned as is, and any feed already held stays
         // in place.
         if(result.getData() != null) {
            this.feed = result.getData();
            
            // Do we have anything?
            if(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
               retVal = Result.RESULT_SUCCESS;
               
            } else {
               retVal = Result.RESULT_FAIL_BAD_FEED;
            }
         }
      } else {
         retVal = Result.RESULT_FAIL_NO_PROVIDER;
      } 
      return retVal;
   }
   
   /**
    * Writes nothing and always reports success.
    */
   @Override
   public boolean save(Context ctx) throws Exception {
      return true;
   }
   
   /**
    * Clearing the feed makes isDataLoaded false, and the superclass decides the return value.
    */
   @Override
   public boolean onRemove(Context ctx, boolean destroyAll) {
      // Free the feed
      feed = null;
      return super.onRemove(ctx, destroyAll);
   }
   
   public final FeedCache getCache() {
      return cache;
   }
   /**
    * FeedCache.put and FeedCacheRefFactory.create call this to bind the ref to its owning cache.
    */
   protected final void setCache(FeedCache cache) {
      this.cache = cache;
   }
   public Feed getFeed() {
      return feed;
   }

   public final String getSection() {
      return section;
   }

   public final void setSection(String section) {
      this.section = section;
   }
}
