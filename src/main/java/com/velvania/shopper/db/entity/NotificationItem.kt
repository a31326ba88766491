package com.velvania.shopper.db.entity

/** One received notification; date is in epoch milliseconds. */
data class NotificationItem(
    val title: String?,
    val body: String?,
    val date: Long,
    val imageUrl: String?,
    val bigImageUrl: String?,
    val isRead: Boolean
)
