/*
 * Audio detail comment tab that adds nothing to BaseCommentFragment's inherited behaviour.
 */
package com.huawei.reader.content.impl.detail.audio.comment;

import com.huawei.reader.content.impl.detail.base.BaseCommentFragment;

public class AudioDetailCommentFragment extends BaseCommentFragment {}
