package com.cyrerio.library.modular.imageChoose

import java.io.Serializable

/**
 * One picture chosen in [ImageBucketChooseActivity]: the path of its file on the device.
 */
data class ImageItem(val sourcePath: String) : Serializable
