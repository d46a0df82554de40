/*
 * Data for one chat entry: fixed message and action fields, plus public, mutable layout cache
 * fields. The three-argument constructor leaves every action field null or zero and the action
 * lines empty.
 */
package com.kf.aiadmin.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_5481;

/**
 * Chat-Eintrag. Aktionen tragen zusaetzlich Typ, Ziel, Zusammenfassung, Schweregrad und
 * Detailzeilen.
 */
public final class ChatMessage {

    public enum Kind {
        USER,
        AI,
        SYSTEM,
        SUCCESS,
        ERROR,
        ACTION,
        STATUS
    }

    public final Kind kind;
    public final String sender;
    public final String text;
    public final long time;

    public final String actionType;
    public final String actionTarget;
    public final String actionSummary;
    /**
     * Stored as given; this class gives the value no meaning.
     */
    public final byte severity;
    public final List<String> actionLines;

    // --- Layout-Zwischenspeicher, gilt fuer layoutWidth
    public int layoutWidth = -1;
    public int cachedHeight;
    public List<class_5481> wrappedBody = new ArrayList<>();
    public List<class_5481> wrappedActionLines = new ArrayList<>();

    public ChatMessage(Kind kind, String sender, String text) {
        this(kind, sender, text, null, null, null, (byte) 0, null);
    }

    public ChatMessage(Kind kind, String sender, String text, String actionType,
                       String actionTarget, String actionSummary, byte severity,
                       List<String> actionLines) {
        this.kind = kind;
        this.sender = sender;
        this.text = text;
        // Creation time comes from AdminAnim.now(), the same clock the animations use.
        this.time = AdminAnim.now();
        this.actionType = actionType;
        this.actionTarget = actionTarget;
        this.actionSummary = actionSummary;
        this.severity = severity;
        // The list is copied, so later changes to the caller's list do not reach the message; null
        // becomes an empty list.
        this.actionLines = actionLines == null ? new ArrayList<>() : new ArrayList<>(actionLines);
    }

    public boolean isAction() {
        return kind == Kind.ACTION;
    }
}
