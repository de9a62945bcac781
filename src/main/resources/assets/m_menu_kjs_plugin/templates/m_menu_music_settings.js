// M-Menu music settings. The values below are the defaults.
// Apply changes with /kjs m_menu reload or F5 on the title screen.

// true also puts the vanilla music track into every pool
MMenu.play_and_minecraft_and_m_menu_kjs_plugin = false

// shortest pause between two tracks, in seconds
MMenu.min_delay_seconds = 30.0

// longest pause between two tracks, in seconds
MMenu.max_delay_seconds = 90.0

// crossfade when entering a world or changing dimension pool, in seconds
MMenu.crossfade_dimension_seconds = 10.0

// crossfade when returning to the title screen, in seconds
MMenu.crossfade_to_menu_seconds = 3.0

// crossfade for boss, underwater, biome and creative pools, in seconds
MMenu.crossfade_situational_seconds = 5.0

// play the boss pool while a boss bar is shown
MMenu.enable_boss_music = true

// play the underwater pool while under water
MMenu.enable_underwater_music = true

// play the creative pool in creative mode
MMenu.enable_creative_music = true

// dimension id -> pool name (sounds/<pool>_<n>.ogg)
MMenu.dimensions = {
  'minecraft:overworld': 'overworld',
  'minecraft:the_nether': 'nether',
  'minecraft:the_end': 'end'
}

// biome id -> pool name, e.g. { 'minecraft:plains': 'calm' }
MMenu.biomes = {}
