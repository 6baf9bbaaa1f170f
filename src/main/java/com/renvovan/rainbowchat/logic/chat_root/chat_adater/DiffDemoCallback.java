/*
 * Tells DiffUtil when two chat messages are the same item and when their contents match. Identity
 * compares protocol fingerprints, or parent fingerprints when the old item's protocol fingerprint
 * is null. Contents count as unchanged only while either message is playing.
 */
package com.renvovan.rainbowchat.logic.chat_root.chat_adater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.renvovan.rainbowchat.logic.chat_root.model.Message;

public class DiffDemoCallback extends DiffUtil.ItemCallback<Message> {
    @Override
    public boolean areItemsTheSame(@NonNull Message oldItem, @NonNull Message newItem) {
        return (null!=oldItem.getFingerPrintOfProtocal() ? oldItem.getFingerPrintOfProtocal() : oldItem.getFingerPrintOfParent()) .equals ((null!=oldItem.getFingerPrintOfProtocal()?newItem.getFingerPrintOfProtocal() : newItem.getFingerPrintOfParent()));
    }

    @Override
    public boolean areContentsTheSame(@NonNull Message oldItem, @NonNull Message newItem) {
        if (oldItem.isPlay()||newItem.isPlay()){

            return true;
        }else {
            return false;
        }
    }
}
