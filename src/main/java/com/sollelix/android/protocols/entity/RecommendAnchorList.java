package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.List;

/** A page of recommended anchors. */
public class RecommendAnchorList implements BaseEntity {
    public List<RecommendAnchorEntity> anchors;
}
