/*
 * Holds one comment with its author, reply target, images, like state and nested replies. equals
 * compares id, threadId, floor and isLiked, while hashCode uses only the first three, so toggling
 * a like makes two copies unequal while their hashes stay the same.
 */
package com.android.realme2.post.model.entity;

import android.text.TextUtils;

import com.android.realme2.common.entity.AuthorEntity;

import java.util.List;

public class CommentEntity {
    public Long id;
    public AuthorEntity author;
    public String content;
    public AuthorEntity replyAuthor;
    public long createdAt;
    public String floor;
    public Long threadId;
    public String videoThumbnailUrl;
    public PageReplyEntity pageReplies;
    public boolean isShowAll = false;
    public boolean isLiked = false;
    public int likesCount = 0;
    public boolean isHot = false;
    public List<String> imageUrls;
    public List<String> commentImageUrls;
    public List<Boolean> isEmojiImages;
    public String excerpt;
    public String title;
    public String commentContent;
    public List<String> threadCoverImageUrls;
    public String contentRaw;

    /**
     * Adds a signed delta and clamps at zero, e.g. 2 likes plus -3 gives -1, which becomes 0.
     */
    public void addLikeCount(int likeCount) {
        likesCount += likeCount;
        if (likesCount < 0) {
            likesCount = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CommentEntity)) {
            return false;
        } else {
            CommentEntity co = (CommentEntity) obj;
            if (!co.id.equals(id)) {
                return false;
            }

            if (!co.threadId.equals(threadId)) {
                return false;
            }

            if (!TextUtils.equals(co.floor, floor)) {
                return false;
            }

            return co.isLiked == isLiked;
        }
    }

    @Override
    public int hashCode() {
        // With id 5, threadId 7 and a null floor, the hash is 32 * 5 + 7 = 167; a non-null floor
        // adds one more 32 * hash + step.
        int hash = this.id.hashCode();
        hash = 32 * hash + this.threadId.hashCode();

        if (floor != null) {
            hash = 32 * hash + this.floor.hashCode();
        }

        return hash;
    }
}
