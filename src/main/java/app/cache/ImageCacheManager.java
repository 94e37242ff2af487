/*
 * Lazily builds one shared ApiRepository, configured through ClientConfig.Builder for image
 * caching, and hands it out. The context passed on the first getInstance call is kept, and
 * contexts passed on later calls are ignored.
 */
package app.cache;

import android.content.Context;

import jobs.ApiRepository;
import config.ClientConfig;

public class ImageCacheManager
{
	private ImageCacheManager(Context context)
	{
		this.context = context;
		initCache();
	}

	Context context;

	private void initCache()
	{
		ClientConfig.Builder conf = new ClientConfig.Builder(context)
				.setEntries(1)
				.setConnections(3)
				.setMaxConnections(3)
				.setTtl(120);

		imageCache = new ApiRepository(conf.build());
	}

	ApiRepository imageCache;

	static ImageCacheManager instance;

	public static ImageCacheManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageCacheManager(context);
		}

		return instance;
	}

	public ApiRepository getImageCache()
	{
		return imageCache;
	}
}
