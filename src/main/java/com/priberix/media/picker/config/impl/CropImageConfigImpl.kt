package com.priberix.media.picker.config.impl

/**
 * How a picture is cropped: the crop's aspect (_200 wide to _500 high) and the size in pixels it is
 * scaled to (_background wide, _text high).
 */
class CropImageConfigImpl(val _200: Int, val _500: Int, val _background: Int, val _text: Int)
