package com.chen.poetryweather.module.entity;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.Test;

public class PoetryEntityTest {

    @Test
    public void eachWeatherKindHandsOutItsOwnEightCoupletsInTwoLines() {
        PoetryEntity entity = new PoetryEntity();
        List<Supplier<String[]>> kinds = List.of(entity::getRainPetry, entity::getOvercastPetry,
                entity::getClearPetry, entity::getCloudyPetry, entity::getSnowPetry);
        Set<String> all = new HashSet<>();
        for (Supplier<String[]> kind : kinds) {
            Set<String> couplets = new HashSet<>();
            for (int i = 0; i < 500; i++) {
                String[] lines = kind.get();
                assertEquals(2, lines.length);
                couplets.add(lines[0] + "，" + lines[1]);
            }
            assertEquals(8, couplets.size());
            all.addAll(couplets);
        }
        assertEquals(40, all.size());
    }
}
