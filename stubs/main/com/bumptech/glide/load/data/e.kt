// Stand-ins for an image loader's data fetchers.
package com.bumptech.glide.load.data

import android.content.res.AssetManager

interface e

/** A fetcher of one asset path. */
class k_2(@JvmField val manager: AssetManager?, @JvmField val path: String?, @JvmField val kind: Int) : e
