/*
 * Builds Formation objects from heroes or hero types, flattens lists of formations, and limits and
 * describes arena teams by rank. An arena list of exactly twelve heroes is treated as three groups
 * of four. limitByRank and describeFormations use rank thresholds around 1, 50 and 500 to decide
 * which groups are kept or shown. Lists of any other size are passed through or described as a
 * single formation.
 */
package com.evlelix.sanguo.data;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.ArenaTeam;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.support.Fusion;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for formations
 */
public class Formations {
    public static Formation createIndexedFormation(int i, List<Hero> list) {
        Formation f = new Formation();
        f.setIndex(i);
        f.setHeroList(list);
        return f;
    }

    public static Formation createFormation(List<Hero> list) {
        return createIndexedFormation(0, list);
    }

    /*
    * 四个空位的阵型
    * */
    public static Formation createEmptyFormation() {
        // The four null seats match the four positions named by positionName, from front left to
        // back right.
        List<Hero> fos = new ArrayList<>();
        fos.add(null);
        fos.add(null);
        fos.add(null);
        fos.add(null);
        return Formations.createFormation(fos);
    }

    public static Formation createTypeFormation(int i, List<HeroType> list) {
        Formation f = new Formation();
        f.setIndex(i);
        f.setHeroTypeList(list);
        return f;
    }

    public static Formation createTypeFormationAt(List<HeroType> list) {
        return createTypeFormation(0, list);
    }

    /**
     * Returns true for a null or empty list, and also when any one formation is null or empty, so
     * a single empty team marks the whole list empty.
     */
    public static boolean isEmptyFormations(List<Formation> formations) {
        if (Fusion.isEmpty(formations)) {
            return true;
        }
        for (Formation f : formations) {
            if (f == null || f.isEmpty()) return true;
        }
        return false;
    }

    /**
     * Concatenates each formation's hero types in list order and keeps duplicates; a null element
     * fails inside addHeroTypes.
     */
    public static List<HeroType> collectHeroTypes(List<Formation> formations) {
        List<HeroType> retain = new ArrayList<>();
        Stream.of(formations).forEach(f -> addHeroTypes(retain, f));
        return retain;
    }

    private static void addHeroTypes(List<HeroType> result, Formation f) {
        result.addAll(f.getFormation());
    }

    /**
     * Flattens hero lists the same way, so null seats such as those from createEmptyFormation are
     * kept.
     */
    public static List<Hero> collectHeroes(List<Formation> formations) {
        List<Hero> retain = new ArrayList<>();
        Stream.of(formations).forEach(f -> addHeroes(retain, f));
        return retain;
    }

    private static void addHeroes(List<Hero> result, Formation f) {
        result.addAll(f.getHeroList());
    }

    /**
     * 竞技场阵法数量受到排名影响
     */
    public static List<Hero> limitByRank(List<Hero> formationList, int rank) {
        List<Hero> vals = new ArrayList<>();
        if (!Fusion.isEmpty(formationList)) {
            // A list that is not exactly twelve long is returned as the same object, with no rank
            // limit applied.
            if (formationList.size() != 12) {
                return formationList;
            }
            // Each group of four is added only when rank exceeds its threshold. Rank 1 gets
            // nothing, rank 30 gets the first four, rank 100 gets eight and rank 600 gets all
            // twelve.
            if (rank > 1) {
                vals.addAll(formationList.subList(0, 4));
            }
            if (rank > 50) {
                vals.addAll(formationList.subList(4, 8));
            }

            if (rank > 500) {
                vals.addAll(formationList.subList(8, 12));
            }
        }
        // Null or empty input yields a new empty list.
        return vals;
    }

    public static  List<Hero> getArenaTeamHeroes(ArenaTeam team) {
        int rank = team.getRank();
        // The team's stored formation is converted to Hero objects, and the team's own rank
        // decides how many are kept.
        List<Hero> all = Fusion.getList(team.getFormation(), Hero.class);
        return limitByRank(all, rank);
    }

    /**
     * 此处因为三行阵法是写死的, 所以需要每行赋值不同
     */
    public static String describeFormations(@NonNull List<Hero> heroes, int rank) {
        StringBuilder builder = new StringBuilder();
        // Only a twelve-hero list is split into three teams; a list of any other size is described
        // as one formation.
        if (heroes.size() == 12) {
            Formation f1 = Formations.createFormation(heroes.subList(0, 4));
            builder.append("1队阵型:\n");
            // The first team is hidden only when rank is exactly 1. The second is hidden at rank
            // 50 or below, and the third at rank 500 or below.
            if (rank == 1) {
                builder.append("不告诉你");
            } else {
                builder.append(f1.getDescription());
            }

            Formation f2 = Formations.createFormation(heroes.subList(4, 8));
            builder.append("\n2队阵型:\n");
            if (rank > 50) {
                builder.append(f2.getDescription());
            } else {
                builder.append("不告诉你");
            }

            Formation f3 = Formations.createFormation(heroes.subList(8, 12));
            builder.append("\n3队阵型:\n");
            if (rank > 500) {
                builder.append(f3.getDescription());
            } else {
                builder.append("不告诉你");
            }
        } else {
            Formation f1 = Formations.createFormation(heroes);
            builder.append(f1.getDescription());
        }

        return builder.toString();
    }

    /**
     *
     * 描述默认情况下阵容信息
     */
    public static String describeFormationsDefault(@NonNull List<Hero> heroes) {
        // Rank 1000 is above every threshold, so all three teams are described.
        return describeFormations(heroes, 1000);
    }


    /**
     * 获得阵法的前后左右位置
     */
    public static String positionName(int index) {
        // Indexes 0 and 1 are the front row and 2 and 3 the back row; any other index gives an
        // empty string.
        switch (index) {
            case 0:
                return "前排左";
            case 1:
                return "前排右";
            case 2:
                return "后排左";
            case 3:
                return "后排右";
        }
        return "";
    }
}
