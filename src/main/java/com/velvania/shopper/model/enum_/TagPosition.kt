package com.velvania.shopper.model.enum_

/** Where a badge sits on the product photo. */
enum class TagPosition { right_top, left_top, left_bottom, right_bottom, hide }
