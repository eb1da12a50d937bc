package com.rm.store.toybrick.model.entity;

import java.util.List;

/**
 * An activity page: its title, its floors and the image floating at its bottom.
 */
public class ToyBrickResponseEntity {
    public String title;
    public List<ToyBrickFloorEntity> floors;
    public ToyBrickImageEntity floatView;
}
