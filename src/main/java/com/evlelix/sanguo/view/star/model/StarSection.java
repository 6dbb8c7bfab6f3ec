/*
 * Display section for one star slot, which may be empty. A null star shows the "空" title, an empty
 * content line and a placeholder image. listFrom turns a star list into slots padded to at least
 * 40.
 */
package com.evlelix.sanguo.view.star.model;

import com.evlelix.sanguo.model.Section;
import com.evlelix.support.Fusion;

import java.util.ArrayList;
import java.util.List;

import lombok.val;

public class StarSection extends Section<Star> {

  public StarSection(Star star) {
    super(star);
  }

  @Override
  public String getTitle() {
    if (this.getObject() == null) {
      return "空";
    }
    return this.getObject().getTitle();
  }

  @Override
  public String getContent() {
    if (this.getObject() == null) {
      return "";
    }
    return this.getObject().getGadget();
  }

  @Override
  public String getAvatar() {
    if (this.getObject() == null) {
      return "EQUIP/空.png";
    }
    return this.getObject().getAvatar();
  }

  public static List<StarSection> listFrom(List<Star> list) {
    List<StarSection> ys = new ArrayList<>();
    // If Fusion.isEmpty reports the list empty, no star sections are added and all 40 slots come
    // out empty.
    if (!Fusion.isEmpty(list)) {
      for (val e : list) {
        ys.add(new StarSection(e));
      }
    }
    // For example, 25 stars get 15 empty slots appended. With 40 or more stars, nothing is added
    // and the list stays as long as the input.
    val size = ys.size();
    if (size < 40) {
      for (int i = size; i < 40; i++) {
        ys.add(new StarSection(null));
      }
    }
    return ys;
  }

  @Override
  public String getGadget() {
    return null;
  }
}
